/*
 * Serializable holder for an order number and a notify URL, read through getters only.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class OrderNoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String notifyUrl;
    private String orderNo;

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
