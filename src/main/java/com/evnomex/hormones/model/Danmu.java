/*
 * Holds an unchanging pair of text and type. Only the text has a getter, and being Serializable
 * the item can be put in an Intent or Bundle.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

/**
 * One danmaku item: its text and its kind, e.g. "comment".
 */
public class Danmu implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String type;

    public Danmu(String content, String type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }
}
