package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay app-payment SDK (com.alipay.sdk.app.PayTask), a billing service that
 * cannot be had here. It takes no money and always answers that the payment was not completed:
 * resultStatus 6001, the code for a payment the user left unpaid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "payment not completed");
        result.put("result", "");
        return result;
    }
}
