package com.evnomex.hormones.model;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a list of EvnomexVipBean entries next to one MineVipBean; either may be null.
 */
public class MyVipBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<EvnomexVipBean> list;
    private MineVipBean mine;

    public List<EvnomexVipBean> getList() {
        return list;
    }

    public MineVipBean getMine() {
        return mine;
    }
}
