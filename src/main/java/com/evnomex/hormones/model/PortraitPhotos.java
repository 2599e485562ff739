/*
 * Serializable record of one portrait, holding its id, title, nickname, introduction, comment and
 * photo counts and price as strings, plus the PhotoBean list it contains.
 */
package com.evnomex.hormones.model;

import com.evnomex.hormones.support.AppUtils;

import java.io.Serializable;
import java.util.List;

public class PortraitPhotos implements Serializable {
    private static final long serialVersionUID = 1L;

    private String commentCount;
    private String photoCount;
    private String portraitId;
    private String introduction;
    private String nickName;
    private String title;
    private String price;
    private List<PhotoBean> list;

    public String getCommentCount() {
        return commentCount;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<PhotoBean> getList() {
        return list;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public String getPortraitId() {
        return portraitId;
    }

    /**
     * The price is stored as text and converted here by AppUtils.parseInt with 0 as the second
     * argument.
     */
    public int getPrice() {
        return AppUtils.parseInt(price, 0);
    }

    public String getTitle() {
        return title;
    }
}
