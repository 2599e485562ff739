/*
 * One followed artist: id, avatar, heat, latest and nickname, all as strings with getters only.
 * FollowListBean wraps a list of these.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class FollowBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String artistId;
    private String avatar;
    private String heat;
    private String latest;
    private String nickName;

    public String getArtistId() {
        return artistId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHeat() {
        return heat;
    }

    public String getLatest() {
        return latest;
    }

    public String getNickName() {
        return nickName;
    }
}
