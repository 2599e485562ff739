/*
 * Serializable holder for a link URL, a portrait id and a type string; TopPortraitBean nests one
 * of these as its remark.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class RemarkBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String linkUrl;
    private String portraitId;
    private String type;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public String getType() {
        return type;
    }
}
