/*
 * Builds the network calls for refunds without running them; RefundPresenter enqueues them. A
 * refund form goes up as the text of its JSONObject, in a request body typed as UTF-8 JSON. The
 * list comes from the backend's refund-list call.
 */
package com.zenletec.wd.me.model;

import android.content.Context;

import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.RefundListP;
import com.zenletec.wd.common.mvp.BaseModel;

import org.json.JSONObject;

import api.ApiClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * The refund requests: the form goes to the backend as its JSON.
 */
public final class RefundModel extends BaseModel {
    public RefundModel(Context context) {
        super(context);
    }

    public Call<BaseBean> submitRefund(JSONObject refund) {
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), refund.toString());
        return ApiClient.Companion.getInstance().submitRefund(body);
    }

    public Call<RefundListP> loadRefundList() {
        return ApiClient.Companion.getInstance().getRefundList();
    }
}
