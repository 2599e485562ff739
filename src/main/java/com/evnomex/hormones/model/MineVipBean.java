/*
 * The user's VIP record: dealine, introduction and price as strings, with vipType converted to an
 * int through AppUtils.toInt.
 */
package com.evnomex.hormones.model;

import com.evnomex.hormones.support.AppUtils;

import java.io.Serializable;

public class MineVipBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String dealine;
    private String introduction;
    private String price;
    private String vipType;

    public String getDealine() {
        return dealine;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Default is -1. EvnomexVipBean returns its vipType as a raw String instead.
     */
    public int getVipType() {
        return AppUtils.toInt(this.vipType, -1);
    }
}
