package com.zenletec.wd.model;

import android.content.Context;

import com.zenletec.wd.common.bean.AliBeanP;
import com.zenletec.wd.common.bean.RechargeP;
import com.zenletec.wd.common.mvp.BaseModel;

import ge.cq_2;

import tv.Language;

public final class RechargeModel extends BaseModel {

    public RechargeModel(Context ctx) {
        super(ctx);
    }

    /**
     * Both requests go through the shared Language instance and return a call that the caller runs
     * with a callback.
     */
    public cq_2<RechargeP> requestRecharge(String from) {
        return Language.Companion.getInstance().getRecharge(from);
    }

    public cq_2<AliBeanP> requestAliPayInfo(long itemId) {
        return Language.Companion.getInstance().getAliPayInfo(itemId);
    }

}
