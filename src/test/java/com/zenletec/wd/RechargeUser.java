package com.zenletec.wd;

import com.alipay.sdk.app.PayTask;
import com.zenletec.wd.common.bean.UserData;

import java.io.IOException;

import analytics.Analytics;
import api.ApiClient;
import backend.StandInBackend;

/** The recharge tests' user: registered on a fresh stand-in backend, bound (signed in) or not. */
public final class RechargeUser {
    private RechargeUser() {
    }

    public static UserData register(boolean bound) throws Exception {
        StandInBackend.start();
        StandInBackend.reset();
        PayTask.setPaid(false);
        TmpRouter.install();
        UserData user = ApiClient.Companion.getInstance().register().execute().body();
        user.setBinding(bound ? 1 : 0);
        Analytics.getInstance().setUserData(user);
        return user;
    }
}
