/*
 * One page of followed artists: a list of FollowBean plus a count kept as a string.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;
import java.util.List;

public class FollowListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String count;
    private List<FollowBean> list;

    public String getCount() {
        return count;
    }

    public List<FollowBean> getList() {
        return list;
    }
}
