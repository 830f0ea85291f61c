/*
 * Hands out unsent Retrofit calls for the user data, registration and user config requests, each
 * built by the shared ApiClient instance. Callers must enqueue or execute the returned Call
 * themselves.
 */
package com.zenletec.wd.main.model;

import android.content.Context;

import com.zenletec.wd.common.bean.UserConfig;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.common.mvp.BaseModel;

import api.ApiClient;

import retrofit2.Call;

/**
 * Holds no state of its own beyond what BaseModel keeps, so each method builds a fresh call on
 * every use.
 */
public final class MainModel extends BaseModel {
    public MainModel(Context context) {
        super(context);
    }

    public Call<UserData> loadUserData() {
        return ApiClient.Companion.getInstance().fetchUserData();
    }

    public Call<UserData> registerUser(String androidId) {
        return ApiClient.Companion.getInstance().register();
    }

    public Call<UserConfig> loadUserConfig() {
        return ApiClient.Companion.getInstance().fetchUserConfig();
    }
}
