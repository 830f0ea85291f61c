package com.zenletec.wd.login.model;

import android.content.Context;

import com.zenletec.wd.common.bean.AliBeanP;
import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.common.mvp.BaseModel;

import api.ApiClient;

import request.Call;

/**
 * Each method returns the service's Call for the presenter to enqueue.
 */
public final class LoginModel extends BaseModel {
    public LoginModel(Context context) {
        super(context);
    }

    /**
     * For a String argument String.valueOf gives the same text, except that null becomes the
     * four-character string "null".
     */
    public Call<UserData> loginByType(int type, String value) {
        return ApiClient.Companion.service().loginByType(type, String.valueOf(value));
    }

    public Call<AliBeanP> fetchAliAuthInfo() {
        return ApiClient.Companion.service().fetchAliAuthInfo();
    }

    public Call<BaseBean> sendSmsCode(String phone) {
        return ApiClient.Companion.service().sendSmsCode(phone);
    }

    public Call<UserData> loginWithSms(String phone, String verificationCode) {
        return ApiClient.Companion.service().loginWithSms(phone, verificationCode);
    }

    public Call<UserData> loginWithToken(String token) {
        return ApiClient.Companion.service().loginWithToken(token);
    }
}
