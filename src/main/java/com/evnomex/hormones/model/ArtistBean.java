/*
 * Holds an artist's profile as the API returns it: id, avatar, experience, heat, vote count,
 * follow status, nickname and a sina id. It also carries the artist's fans as FansBean entries and
 * works as CoverWorkBean entries. There are getters only, and numeric-looking values such as heat
 * and voteNum stay as text.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;
import java.util.List;

public class ArtistBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String artistId;
    private String avatar;
    private String experience;
    private List<FansBean> fans;
    private String followStatus;
    private String heat;
    /**
     * list holds the artist's works, in the same CoverWorkBean form that CoverBean uses for
     * related works.
     */
    private List<CoverWorkBean> list;
    private String nickName;
    private String sinaId;
    private String voteNum;

    public String getArtistId() {
        return artistId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getExperience() {
        return experience;
    }

    public List<FansBean> getFans() {
        return fans;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public String getHeat() {
        return heat;
    }

    public List<CoverWorkBean> getList() {
        return list;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSinaId() {
        return sinaId;
    }

    public String getVoteNum() {
        return voteNum;
    }
}
