/*
 * Like MbInforBean's remark, rmb and title, plus an info string. All are read through getters
 * only.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class MbVipInforBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String info;
    private String remark;
    private String rmb;
    private String title;

    public String getInfo() {
        return info;
    }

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
