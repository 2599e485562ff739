/*
 * The artist summary shown with a cover: id, avatar, follow status, heat, nickname, portraitNo and
 * a sina id, all as strings with getters only. Unlike ArtistBean it has no fans or works lists,
 * and it adds portraitNo.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

//封面 艺人表
public class CoverArtistBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String artistId;
    private String avatar;
    private String followStatus;
    private String heat;
    private String nickName;
    /**
     * Kept as text like the other fields; nothing here converts it to a number.
     */
    private String portraitNo;
    private String sinaId;

    public String getArtistId() {
        return artistId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public String getHeat() {
        return heat;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitNo() {
        return portraitNo;
    }

    public String getSinaId() {
        return sinaId;
    }

}
