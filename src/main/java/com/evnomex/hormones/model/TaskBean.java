/*
 * Carries one task's type, name, info and status as strings. It has getters only and no
 * constructor arguments, so deserialization fills the fields.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

/**
 * One task in DailyTaskBean's taskList. status "1" means done.
 */
public class TaskBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String name;
    private String info;
    private String status;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getStatus() {
        return status;
    }
}
