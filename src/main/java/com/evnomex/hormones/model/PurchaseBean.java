/*
 * Serializable record of one purchased portrait: its id, title, cover, nickname, heat and pay
 * time, plus a Baidu URL and password pair. Every field is a string that has only a getter, and
 * nothing in the class assigns them.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class PurchaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String portraitId;
    private String title;
    private String cover;
    private String baiduUrl;
    private String baiduPwd;
    private String nickName;
    private String heat;
    private String payTime;

    public String getBaiduPwd() {
        return baiduPwd;
    }

    public String getBaiduUrl() {
        return baiduUrl;
    }

    public String getCover() {
        return cover;
    }

    public String getHeat() {
        return heat;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public String getTitle() {
        return title;
    }
}
