// Stand-in for the WeChat Open SDK's WXAPIFactory (com.tencent.mm.opensdk, not served here): WeChat
// is not installed on this device, and a payment is not made, unless a test's own call sets them
// (setInstalled, setPaid). The SDK hands WeChat's answer to the app's wxapi entry activity; this
// app has none, so the stand-in answers the handler given here, on the main thread.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public final class WXAPIFactory {
    private static boolean installed;
    private static boolean paid;

    private WXAPIFactory() {
    }

    public static void setInstalled(boolean value) {
        installed = value;
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static IWXAPI createWXAPI(Context context, String appId, IWXAPIEventHandler handler) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = req instanceof PayReq && !paid ? BaseResp.ERR_USER_CANCEL : BaseResp.ERR_OK;
                if (handler != null) {
                    new Handler(Looper.getMainLooper()).post(() -> handler.onResp(resp));
                }
                return true;
            }
        };
    }
}
