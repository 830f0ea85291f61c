/*
 * Wraps the recharge endpoints of the shared ApiClient singleton for the presenter. Each method
 * checks that its reference arguments are non-null, fetches the client instance and returns the
 * Retrofit Call without starting it, so the caller decides when to enqueue it and receives the
 * result on its own callback.
 */
package com.zenletec.wd.recharge.model;

import android.content.Context;

import com.zenletec.wd.common.bean.AliBeanP;
import com.zenletec.wd.common.bean.Payments;
import com.zenletec.wd.common.bean.PaymentsP;
import com.zenletec.wd.common.bean.RechargeP;
import com.zenletec.wd.common.bean.RechargetResultP;
import com.zenletec.wd.common.mvp.BaseModel;

import api.ApiClient;

import retrofit2.Call;

import kotlin.jvm.internal.Intrinsics;

public final class RechargeModel extends BaseModel {

    public RechargeModel(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Builds, but does not send, the report of a finished payment; status and memo travel with the
     * result object unchanged.
     */
    public Call<Payments> reportPayResult(RechargetResultP payResult, String status, String memo) {
        Intrinsics.checkNotNullParameter(payResult, "payResult");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(memo, "memo");
        return ApiClient.Companion.getInstance().postPayResult(payResult, status, memo);
    }

    public Call<RechargeP> fetchRechargeInfo(String from) {
        Intrinsics.checkNotNullParameter(from, "from");
        return ApiClient.Companion.getInstance().getRechargeInfo(from);
    }

    /**
     * sub_id is passed on as given with no range check; only payScene is null-checked, since a
     * primitive long cannot be null.
     */
    public Call<AliBeanP> fetchAliOrder(long sub_id, String payScene) {
        Intrinsics.checkNotNullParameter(payScene, "payScene");
        return ApiClient.Companion.getInstance().createAliOrder(sub_id, payScene);
    }

    public Call<PaymentsP> fetchWxOrder(long sub_id, String payScene) {
        Intrinsics.checkNotNullParameter(payScene, "payScene");
        return ApiClient.Companion.getInstance().createWxOrder(sub_id, payScene);
    }
}
