/*
 * A tag with an id, a name, a vote count and a status. getStatus turns the status text into an int
 * through AppUtils.toInt with a default of 1; the other fields come back as strings.
 */
package com.evnomex.hormones.model;

import com.evnomex.hormones.support.AppUtils;

import java.io.Serializable;

//标签表
public class CoverTagBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private String tagId;
    private String tagName;
    private String voteNum;

    public int getStatus() {
        return AppUtils.toInt(this.status, 1);
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getVoteNum() {
        return voteNum;
    }

}
