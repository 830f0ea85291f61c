/*
 * Handles the reply to an Alipay order request started by RechargePresenter.requestAliPayOrder,
 * holding the product, the scene and the presenter whose paying flag it must clear. On a zero
 * error code it tracks the order and hands the order string to the router to launch Alipay. On any
 * other code, or on a network failure, it clears paying and hides the loading view so another
 * attempt can start.
 */
package com.zenletec.wd.recharge.presenter;

import com.zenletec.wd.common.bean.AliBeanP;
import com.zenletec.wd.common.bean.RechargeBean;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;

import contract.RechargeView;

import analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

public final class AliPayCallback extends ApiCallback<AliBeanP> {
    public final RechargeBean rechargeBean;
    public final String payScene;
    public final RechargePresenter self;

    public AliPayCallback(RechargeBean rechargeBean, String payScene, RechargePresenter self) {
        this.rechargeBean = rechargeBean;
        this.payScene = payScene;
        this.self = self;
    }

    @Override
    public void onSuccess(AliBeanP data, String message) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Success leaves paying true and the loading view shown; neither is reset on this path.
        if (data.getErrorCode() == 0) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("sub_type", rechargeBean.getName());
                jSONObject.put("pay_amount", String.valueOf(rechargeBean.getDiscountPrice()));
                jSONObject.put("pay_scene", payScene);
            } catch (JSONException ex) {
                throw new RuntimeException(ex);
            }
            Analytics.getInstance().trackEvent("order_success", jSONObject);
            Analytics.getInstance().getRouter().startAliPay(data.getOrderInfo());
            return;
        }
        // A non-zero code shows no toast here; it only unlocks paying and hides loading.
        self.setPaying(false);
        RechargeView view = RechargePresenter.viewOf(self);
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        super.onFailure(e);
        self.setPaying(false);
        RechargeView view = RechargePresenter.viewOf(self);
        if (view != null) {
            view.hideLoading();
        }
    }
}
