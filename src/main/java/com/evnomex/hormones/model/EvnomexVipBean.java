/*
 * One VIP option with introduction, price, title and vipType, all as strings. vipType comes back
 * raw, while MineVipBean parses its own.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class EvnomexVipBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String introduction;//VIP说明
    private String price;
    private String title;
    private String vipType;

    public String getIntroduction() {
        return introduction;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getVipType() {
        return vipType;
    }
}
