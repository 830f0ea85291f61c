/*
 * Builds, without sending, the two Retrofit calls the image-translation screen needs, one for the
 * remaining free-translation count and one to buy a pack, and both pass the same constant 3 to the
 * shared ApiClient.
 */
package com.zenletec.wd.img.model;

import android.content.Context;

import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.RemainFreeTranslationTimesBean;
import com.zenletec.wd.common.mvp.BaseModel;

import api.ApiClient;

import retrofit2.Call;

public final class ImgTranslateModel extends BaseModel {
    public ImgTranslateModel(Context context) {
        super(context);
    }

    public Call<RemainFreeTranslationTimesBean> fetchRemainTimes() {
        return ApiClient.Companion.getInstance().fetchRemainTimes(3);
    }

    public Call<BaseBean> pay() {
        return ApiClient.Companion.getInstance().buyPack(3);
    }
}
