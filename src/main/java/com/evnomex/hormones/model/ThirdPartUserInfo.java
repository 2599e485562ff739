/*
 * Plain holder of the platform name and the user's id, gender, avatar and name there, with a
 * getter and setter per field. Values are kept exactly as set, with no checks or mapping.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

/**
 * The user as a social platform reports it after authorization. userGender "m" means male.
 */
public class ThirdPartUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String platform;
    private String userID;
    /**
     * Null until setUserGender is called. The class does not translate platform-specific values,
     * so the caller must compare against "m" itself.
     */
    private String userGender;
    private String userIcon;
    private String userName;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
