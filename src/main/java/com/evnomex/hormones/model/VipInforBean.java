/*
 * Serializable record of a VIP type string and a day count stored as text.
 */
package com.evnomex.hormones.model;

import com.evnomex.hormones.support.AppUtils;

import java.io.Serializable;

public class VipInforBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private String days;
    private String vipType;

    /**
     * Passes -1 as the second argument to AppUtils.parseInt, where the other numeric getters use 0
     * or 50.
     */
    public int getDays() {
        return AppUtils.parseInt(days,-1);
    }

    public String getVipType() {
        return vipType;
    }
}
