/*
 * Serializable entry that pairs a link URL and an image path with a nested RemarkBean carrying its
 * own link, portrait id and type.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class TopPortraitBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String linkUrl;
    private String imgPath;
    private RemarkBean remark;

    public String getImgPath() {
        return imgPath;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public RemarkBean getRemark() {
        return remark;
    }
}
