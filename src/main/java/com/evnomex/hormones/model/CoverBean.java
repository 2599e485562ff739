/*
 * Details of one portrait cover: artist info, cover image, introduction, tags, related works,
 * fans, a video image and path, and vote numbers. getCollectStatus and getVoteStatus convert their
 * text through AppUtils.toInt with defaults 0 and -1. The other getters return fields as stored.
 * Only the fans, list and tags lists have setters, so those three can be swapped after loading.
 */
package com.evnomex.hormones.model;

import com.evnomex.hormones.support.AppUtils;

import java.io.Serializable;
import java.util.List;

public class CoverBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private CoverArtistBean artistInfo;//艺人信息
    private String collectStatus;
    private String cover;
    private List<FansBean> fans;
    private String introduction;//写真简介
    private List<CoverWorkBean> list;//相关作品
    private String needNum;
    private String portraitId;
    private List<CoverTagBean> tags;//多个标签
    private String title;
    private String videoImg;//视频封面
    private String videoPath;
    private String voteNum;//总票数
    private String voteStatus;

    public CoverArtistBean getArtistInfo() {
        return artistInfo;
    }

    /**
     * Passes 0 as the default to AppUtils.toInt.
     */
    public int getCollectStatus() {
        return AppUtils.toInt(this.collectStatus, 0);
    }

    public String getCover() {
        return cover;
    }

    public List<FansBean> getFans() {
        return fans;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<CoverWorkBean> getList() {
        return list;
    }

    public String getNeedNum() {
        return needNum;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public List<CoverTagBean> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVoteNum() {
        return voteNum;
    }

    /**
     * The default here is -1, while getCollectStatus passes 0.
     */
    public int getVoteStatus() {
        return AppUtils.toInt(this.voteStatus, -1);
    }

    /**
     * The three list setters replace the whole list reference rather than adding to it.
     */
    public void setFans(List<FansBean> fans) {
        this.fans = fans;
    }

    public void setList(List<CoverWorkBean> list) {
        this.list = list;
    }

    public void setTags(List<CoverTagBean> tags) {
        this.tags = tags;
    }
}
