/*
 * The user's own profile: avatar, mb, nickname and sex as strings, plus a nested VipInforBean
 * returned as is by getVipInfo.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class MineBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String avatar;
    private String mb;
    private String nickName;
    private String sex;
    private VipInforBean vipInfo;

    public String getAvatar() {
        return avatar;
    }

    public String getMb() {
        return mb;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public VipInforBean getVipInfo() {
        return vipInfo;
    }
}
