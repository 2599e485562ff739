/*
 * A related work: cover, portrait id and title as strings. voteSwitch is returned as an int
 * through AppUtils.toInt with a default of 0, whereas MainPortraitListBean returns its voteSwitch
 * as a raw string.
 */
package com.evnomex.hormones.model;

import com.evnomex.hormones.support.AppUtils;

import java.io.Serializable;

//相关作品表
public class CoverWorkBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private String cover;
    private String portraitId;
    private String title;
    private String voteSwitch;

    public String getCover() {
        return cover;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public String getTitle() {
        return title;
    }

    public int getVoteSwitch() {
        return AppUtils.toInt(this.voteSwitch, 0);
    }
}
