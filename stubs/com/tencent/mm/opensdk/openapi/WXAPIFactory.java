// Stand-in for the WeChat Open SDK's WXAPIFactory (com.tencent.mm.opensdk, not served here): WeChat
// is not installed on this device, so nothing is registered or sent and no answer reaches the
// handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, IWXAPIEventHandler handler) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                // Always false, whatever is installed; the SDK checks the device.
                return false;
            }

            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
