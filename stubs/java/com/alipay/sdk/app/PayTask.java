/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk, which no registry serves). Written from this
 * app's callers. A billing stand-in: it never pays.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Every payment ends unpaid, as if the user had cancelled it.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once with resultStatus "6001" (cancelled by the user).
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // orderInfo and showLoading are ignored here, whereas the real payV2 blocks while Alipay
        // takes the payment.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment cancelled");
        return result;
    }
}
