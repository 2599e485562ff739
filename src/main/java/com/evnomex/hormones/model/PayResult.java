/*
 * Keeps only the resultStatus entry of the raw payment map; all other keys are dropped.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The result map of an Alipay payment; resultStatus "9000" means paid.
 */
public class PayResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A map without the key leaves resultStatus null.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
