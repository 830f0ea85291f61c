/*
 * A singleton that keeps the order being paid in payment, builds a PayReq from it and sends it
 * through a lazily made WeChat API that has this object as its event handler. Whether the send
 * fails at once or WeChat later calls onResp, answer writes the code and message onto that same
 * order and posts it on EventBus. Only one payment is tracked: a second startPay replaces the
 * order that a pending answer will be written to.
 */
package wxpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenletec.wd.common.bean.PaymentsP;

import org.greenrobot.eventbus.EventBus;

import analytics.Analytics;
import event.EventMessage;
import wechat.WechatLogin;

/**
 * WeChat pay: hands the order to WeChat, then posts EventMessage 103 (paid) or 104 (not paid, or
 * WeChat missing) with the order.
 */
public final class WxPayHelper implements IWXAPIEventHandler {
    private static final WxPayHelper INSTANCE = new WxPayHelper();

    /**
     * Made on the first startPay with this object as handler, then reused.
     */
    private IWXAPI api;
    private PaymentsP payment;

    private WxPayHelper() {
    }

    public static WxPayHelper getInstance() {
        return INSTANCE;
    }

    public void startPay(PaymentsP data) {
        payment = data;
        if (api == null) {
            api = WXAPIFactory.createWXAPI(Analytics.getInstance().getContext(), WechatLogin.APP_ID, this);
            api.registerApp(WechatLogin.APP_ID);
        }
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        // A fixed package value rather than one taken from the order.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        // A false return is reported at once as code -1, with no callback from WeChat.
        if (!api.sendReq(req)) {
            answer(-1, "未安装微信");
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any code other than ERR_OK is reported with the cancel message.
        answer(resp.errCode, resp.errCode == BaseResp.ERR_OK ? "支付成功" : "支付取消");
    }

    private void answer(int code, String message) {
        PaymentsP.Resp resp = new PaymentsP.Resp();
        resp.code = code;
        resp.message = message;
        payment.setResp(resp);
        // EventBus posts on the calling thread, so subscribers run on whichever thread called
        // startPay or onResp.
        EventBus.getDefault().post(new EventMessage<>(code == BaseResp.ERR_OK ? 103 : 104, payment));
    }
}
