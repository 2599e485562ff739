/*
 * One check-in entry with a date, an mb value and a status, all kept as strings and read through
 * getters only.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class CheckBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date;
    private String mb;
    private String status;

    public String getDate() {
        return date;
    }

    public String getMb() {
        return mb;
    }

    public String getStatus() {
        return status;
    }
}
