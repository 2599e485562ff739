/*
 * One mb option with a remark, an rmb value and a title, all as strings read through getters only.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class MbInforBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String remark;
    private String rmb;
    private String title;

    public String getRemark() {
        return remark;
    }

    public String getRmb() {
        return rmb;
    }

    public String getTitle() {
        return title;
    }
}
