/*
 * The daily task state: a check-in value, a list of CheckBean entries, an mb value, a list of
 * TaskBean tasks and a times value. All are strings or lists, read through getters only.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;
import java.util.List;

public class DailyTaskBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String checkIn;
    private List<CheckBean> checkList;
    private String mb;
    private List<TaskBean> taskList;
    private String times;

    public String getCheckIn() {
        return checkIn;
    }

    public List<CheckBean> getCheckList() {
        return checkList;
    }

    public String getMb() {
        return mb;
    }

    public List<TaskBean> getTaskList() {
        return taskList;
    }

    public String getTimes() {
        return times;
    }
}
