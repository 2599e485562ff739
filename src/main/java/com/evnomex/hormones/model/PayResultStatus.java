/*
 * Carries a single status string, which only its getter reads.
 */
package com.evnomex.hormones.model;

public class PayResultStatus {

    private String status;

    public String getStatus() {
        return status;
    }
}
