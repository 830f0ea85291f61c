// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served here): payV2 answers "6001"
// (left without paying) unless a test's own call sets it paid (setPaid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Blocks like the SDK: call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        // No cashier page opens; 9000 comes only after setPaid(true), else 6001.
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户中途取消");
        result.put("result", paid ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}" : "");
        return result;
    }
}
