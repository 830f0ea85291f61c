// Stand-in for the Alipay SDK's com.alipay.sdk.app.AuthTask (not served here): authV2 answers
// "6001" (left without authorising).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * authV2 always answers 6001, showing nothing; the Alipay SDK prompts the user.
 */
public class AuthTask {
    private static String lastAuthInfo;

    public AuthTask(Activity activity) {
    }

    /** The auth info of the last request. */
    public static String lastAuthInfo() {
        return lastAuthInfo;
    }

    /** Blocks like the SDK: call it off the main thread. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        lastAuthInfo = authInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
