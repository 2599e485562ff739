/*
 * One fan entry with avatar, nickname and vote count as strings. ArtistBean and CoverBean hold
 * lists of these.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

//投票贡献榜
public class FansBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String avatar;
    private String nickName;
    private String voteNum;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getVoteNum() {
        return voteNum;
    }
}
