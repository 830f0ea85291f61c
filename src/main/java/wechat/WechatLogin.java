/*
 * create builds a WeChat API object for APP_ID and registers the app with WeChat; sendAuth then
 * sends an auth request through it. Nothing here waits for the answer.
 */
package wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in: asks WeChat for the user's authorisation (scope snsapi_userinfo). WeChat's
 * answer reaches the app as EventMessage 102.
 */
public final class WechatLogin {
    /**
     * Also used by WxPayHelper when it creates its own API object.
     */
    public static final String APP_ID = "wx0000000000000000";

    private final IWXAPI api;

    private WechatLogin(IWXAPI api) {
        this.api = api;
    }

    public static WechatLogin create(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, null);
        api.registerApp(APP_ID);
        return new WechatLogin(api);
    }

    /**
     * sendAuth does not call this, so callers check it first.
     */
    public boolean isInstalled() {
        return api.isWXAppInstalled();
    }

    public void sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns the state unchanged in its answer, so the answer can be matched to this
        // request.
        req.state = "login";
        api.sendReq(req);
    }
}
