/*
 * A single comment: its author's avatar, nickname and user id, its content, and its up count.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class CommentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String avatar;
    private String commentId;
    private String content;
    private String nickName;
    private String upNum;
    private String userId;


    public String getAvatar() {
        return avatar;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUpNum() {
        return upNum;
    }


    public String getUserId() {
        return userId;
    }


    /**
     * upNum is the only field with a setter, so the count can be replaced in place while the other
     * fields stay as loaded. It takes text like the other fields.
     */
    public void setUpNum(String upNum) {
        this.upNum = upNum;
    }
}
