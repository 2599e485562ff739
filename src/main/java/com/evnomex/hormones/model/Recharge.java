package com.evnomex.hormones.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable bundle of an mb string and two lists, one of MbInforBean and one of MbVipInforBean
 * entries, all read through getters only.
 */
public class Recharge implements Serializable {

    private static final long serialVersionUID = 1L;
    private String mb;
    private List<MbInforBean> mbInfo;
    private List<MbVipInforBean> vipInfo;

    public String getMb() {
        return mb;
    }

    public List<MbInforBean> getMbInfo() {
        return mbInfo;
    }

    public List<MbVipInforBean> getVipInfo() {
        return vipInfo;
    }
}
