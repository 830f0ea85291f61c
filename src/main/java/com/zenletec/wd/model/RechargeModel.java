package com.zenletec.wd.model;

import android.content.Context;

import com.zenletec.wd.common.bean.AliBeanP;
import com.zenletec.wd.common.bean.RechargeP;
import com.zenletec.wd.common.mvp.BaseModel;

import retrofit2.Call;

import api.ApiClient;

public final class RechargeModel extends BaseModel {

    public RechargeModel(Context ctx) {
        super(ctx);
    }

    /**
     * Both requests go through the shared ApiClient and return a call that the caller runs
     * with a callback.
     */
    public Call<RechargeP> requestRecharge(String from) {
        return ApiClient.Companion.getInstance().getRechargeInfo(from);
    }

    public Call<AliBeanP> requestAliPayInfo(long itemId) {
        return ApiClient.Companion.getInstance().createAliOrder(itemId, null);
    }

}
