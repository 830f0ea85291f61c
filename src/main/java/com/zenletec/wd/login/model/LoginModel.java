/*
 * Hands LoginPresenter unsent Retrofit calls for each login route and its supporting requests.
 * Every argument goes to the shared ApiClient unchanged, except the login-by-type value.
 */
package com.zenletec.wd.login.model;

import android.content.Context;

import com.zenletec.wd.common.bean.AliBeanP;
import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.common.mvp.BaseModel;

import api.ApiClient;

import retrofit2.Call;

public final class LoginModel extends BaseModel {
    public LoginModel(Context context) {
        super(context);
    }

    public Call<UserData> loginByType(int type, String value, String openid) {
        // String.valueOf on a String variable resolves to the Object overload, so a null value is
        // sent as the text "null" rather than as null.
        return ApiClient.Companion.getInstance().loginByType(type, String.valueOf(value), openid);
    }

    public Call<AliBeanP> fetchAliAuthInfo() {
        return ApiClient.Companion.getInstance().fetchAliAuthInfo();
    }

    public Call<BaseBean> sendSmsCode(String phone) {
        return ApiClient.Companion.getInstance().sendSmsCode(phone);
    }

    public Call<UserData> loginWithSms(String phone, String verificationCode) {
        return ApiClient.Companion.getInstance().loginWithSms(phone, verificationCode);
    }

    public Call<UserData> loginWithToken(String token) {
        return ApiClient.Companion.getInstance().loginWithToken(token);
    }
}
