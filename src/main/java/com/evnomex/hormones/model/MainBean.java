/*
 * A payload holding an alert message, a canCancel value, a link URL, a list of
 * MainPortraitListBean items, a top list of TopPortraitBean and upgrade info. getCanCancel is the
 * only getter that converts; the rest return fields as stored.
 */
package com.evnomex.hormones.model;

import com.evnomex.hormones.support.AppUtils;

import java.io.Serializable;
import java.util.List;

public class MainBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String alertMsg;
    private String canCancel;
    private String linkUrl;
    private List<MainPortraitListBean> list;
    private List<TopPortraitBean> top;
    private String upgradeInfo;

    public String getAlertMsg() {
        return alertMsg;
    }

    /**
     * Passes 1 as the default to AppUtils.toInt.
     */
    public int getCanCancel() {
        return AppUtils.toInt(this.canCancel, 1);
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<MainPortraitListBean> getList() {
        return list;
    }

    public List<TopPortraitBean> getTop() {
        return top;
    }

    public String getUpgradeInfo() {
        return upgradeInfo;
    }
}
