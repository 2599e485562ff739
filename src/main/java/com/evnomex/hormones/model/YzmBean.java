/*
 * Serializable reply holding an existing id string and a sendSms flag, which is false unless
 * something assigns it.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class YzmBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String existId;
    private boolean sendSms;

    public String getExistId() {
        return existId;
    }

    public boolean getSendSms() {
        return sendSms;
    }
}
