/*
 * Serializable wallet state. The mb, privilege, ratio and VIP type fields are stored as strings
 * and returned as ints through AppUtils.parseInt, while isVip stays a raw string.
 */
package com.evnomex.hormones.model;

import com.evnomex.hormones.support.AppUtils;

import java.io.Serializable;

public class WalletBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String isVip;
    private String vipType;
    private String mb;
    private String ratio;
    private String privilege;

    public String getIsVip() {
        return isVip;
    }

    public int getMb() {
        return AppUtils.parseInt(mb,0);
    }

    public int getPrivilege() {
        return AppUtils.parseInt(privilege,0);
    }

    /**
     * Uses 50 as the second parseInt argument, where the other numeric getters in this class use
     * 0.
     */
    public int getRatio() {
        return AppUtils.parseInt(ratio,50);
    }

    public int getVipType() {
        return AppUtils.parseInt(vipType,0);
    }
}
