// Stand-in for Aliyun's one-key login SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper, not
// served here): one-key login needs a SIM's mobile data network, which this device lacks, so the
// environment check fails and a token request fails with 600024.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public boolean checkEnvAvailable() {
        // Always false; the SDK tests the network.
        return false;
    }

    /**
     * Listener dropped; the SDK calls it on page clicks.
     */
    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void getLoginToken(Context context, int timeout) {
        listener.onTokenFailed("{\"code\":\"600024\",\"msg\":\"终端不支持认证\"}");
    }

    public void quitLoginPage() {
    }
}
