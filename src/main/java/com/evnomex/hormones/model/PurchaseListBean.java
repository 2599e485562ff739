/*
 * Serializable page of PurchaseBean entries with a count held as a string, both read through
 * getters only.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;
import java.util.List;

public class PurchaseListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String count;
    private List<PurchaseBean> list;

    public String getCount() {
        return count;
    }

    public List<PurchaseBean> getList() {
        return list;
    }
}
