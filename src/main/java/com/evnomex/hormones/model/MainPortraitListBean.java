/*
 * One grid item: cover, heat, nickname, portrait id, title and voteSwitch, all strings.
 * FragmentPortraitList shows these, and on a tap it passes getPortraitId to CoverDetailActivity.
 * voteSwitch stays raw text here, unlike the int that CoverWorkBean returns.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class MainPortraitListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cover;
    private String heat;
    private String nickName;
    private String portraitId;
    private String title;
    private String voteSwitch;

    public String getCover() {
        return cover;
    }

    public String getHeat() {
        return heat;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public String getTitle() {
        return title;
    }

    public String getVoteSwitch() {
        return voteSwitch;
    }

}
