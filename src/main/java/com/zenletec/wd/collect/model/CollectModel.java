/*
 * Thin data layer for saved records with no state of its own. Each method returns the Call that
 * ApiClient's shared instance builds; requestCollect sends an action code with an id string, and
 * getRecordList asks for one page. The presenter enqueues the Call and handles the answer.
 */
package com.zenletec.wd.collect.model;

import android.content.Context;

import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.RecordListP;
import com.zenletec.wd.common.mvp.BaseModel;

import api.ApiClient;

import retrofit2.Call;

public final class CollectModel extends BaseModel {
    public Call<BaseBean> requestCollect(int action, String recordIds) {
        ApiClient.Companion instance = ApiClient.Companion;
        return instance.getInstance().requestCollect(action, recordIds);
    }

    public Call<RecordListP> getRecordList(int pageNumber) {
        return ApiClient.Companion.getInstance().getRecordList(pageNumber);
    }

    public CollectModel(Context context) {
        super(context);
    }
}
