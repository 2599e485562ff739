/*
 * One page of comments: a list of CommentBean plus a count kept as a string. Both are read through
 * getters only.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;
import java.util.List;

public class CommentListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String count;
    private List<CommentBean> list;

    public String getCount() {
        return count;
    }

    public List<CommentBean> getList() {
        return list;
    }

}
