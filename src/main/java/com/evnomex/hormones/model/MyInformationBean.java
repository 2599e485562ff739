/*
 * Profile fields: area id and name, avatar, nickname and sex, all as strings with getters only.
 * The area is carried both as an id and as its name.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class MyInformationBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String areaId;
    private String areaName;
    private String avatar;
    private String nickName;
    private String sex;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }
}
