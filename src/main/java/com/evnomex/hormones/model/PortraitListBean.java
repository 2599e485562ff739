/*
 * Serializable page of MainPortraitListBean entries paired with a count kept as a string, both
 * read through getters only.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;
import java.util.List;

public class PortraitListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String count;
    private List<MainPortraitListBean> list;

    public String getCount() {
        return count;
    }

    public List<MainPortraitListBean> getList() {
        return list;
    }
}
