/*
 * Holds one area's name, id, level and parent id as strings, filled by setters. Only name and
 * area_id can be read back.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

/**
 * One row of the sys_area table, all values as text.
 */
public class SelectCityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String area_id;
    private String level;
    private String parent_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
