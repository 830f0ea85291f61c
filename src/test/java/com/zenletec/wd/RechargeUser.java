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
        Analytics.getInstance().setUserData(ApiClient.Companion.getInstance().register().execute().body());
        if (bound) {
            // signed in with the SMS code the backend issues
            ApiClient.Companion.getInstance().sendSmsCode("13800000000").execute();
            Analytics.getInstance().setUserData(ApiClient.Companion.getInstance()
                    .loginWithSms("13800000000", StandInBackend.lastSmsCode()).execute().body());
        }
        return UserData.Companion.getInstance();
    }
}
