/*
 * Serializable photo record with an id, title, image path and mark, all kept as strings; the mark
 * is read back as an int.
 */
package com.evnomex.hormones.model;

import com.evnomex.hormones.support.AppUtils;

import java.io.Serializable;

public class PhotoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String photoId;
    private String title;
    private String imgPath;
    private String mark;

    public String getImgPath() {
        return imgPath;
    }

    /**
     * Converts the stored mark text with AppUtils.parseInt, passing 0 as the second argument.
     */
    public int getMark() {
        return AppUtils.parseInt(mark, 0);
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getTitle() {
        return title;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
