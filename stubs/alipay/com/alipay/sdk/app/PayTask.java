// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask, not served). Without the SDK no payment
// can be made: payV2 answers Alipay's "payment failed" status 4000, never a success.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "Alipay SDK not available");
        return result;
    }
}
