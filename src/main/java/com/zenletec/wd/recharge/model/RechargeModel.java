package com.zenletec.wd.recharge.model;

import android.content.Context;

import com.zenletec.wd.common.bean.AliBeanP;
import com.zenletec.wd.common.bean.Payments;
import com.zenletec.wd.common.bean.RechargeP;
import com.zenletec.wd.common.bean.RechargetResultP;
import com.zenletec.wd.common.mvp.BaseModel;

import api.ApiClient;

import request.ApiCall;

import runtime.Checks;

/**
 * Thin wrapper over the shared ApiClient instance. Each method returns a call that the presenter
 * must enqueue itself.
 */
public final class RechargeModel extends BaseModel {

    public RechargeModel(Context context) {
        super(context);
        Checks.checkNotNullParameter(context, "context");
    }

    /**
     * The null checks run before the client is touched, so a null argument fails here and no
     * request is built.
     */
    public ApiCall<Payments> reportPayResult(RechargetResultP payResult, String status, String memo) {
        Checks.checkNotNullParameter(payResult, "payResult");
        Checks.checkNotNullParameter(status, "status");
        Checks.checkNotNullParameter(memo, "memo");
        return ApiClient.Companion.getInstance().postPayResult(payResult, status, memo);
    }

    public ApiCall<RechargeP> fetchRechargeInfo(String from) {
        Checks.checkNotNullParameter(from, "from");
        return ApiClient.Companion.getInstance().getRechargeInfo(from);
    }

    /**
     * sub_id is passed through unchanged; only payScene is checked, because a long cannot be null.
     */
    public ApiCall<AliBeanP> fetchAliOrder(long sub_id, String payScene) {
        Checks.checkNotNullParameter(payScene, "payScene");
        return ApiClient.Companion.getInstance().createAliOrder(sub_id, payScene);
    }
}
