/*
 * Test helper for recharge flows. register gives each test a reset backend, an unpaid Alipay SDK
 * and a new user stored in Analytics, and signIn replaces that user through the SMS login. open
 * builds activities and remembers them, so the next register can unsubscribe them.
 */
package com.zenletec.wd;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;
import api.ApiClient;
import backend.StandInBackend;

/** The recharge tests' user: registered on a fresh stand-in backend, then signed in or not. */
public final class RechargeUser {
    /**
     * Static, so it carries activities from one test to the next until register clears it.
     */
    private static final List<Activity> OPENED = new ArrayList<>();
    private RechargeUser() {
    }

    public static void register() throws Exception {
        // the screens of an earlier test leave EventBus, so they take no payment events of this one
        for (Activity screen : OPENED) {
            EventBus.getDefault().unregister(screen);
        }
        OPENED.clear();
        // start then reset, so data left by earlier tests is dropped.
        StandInBackend.start();
        StandInBackend.reset();
        // Payments fail unless a test sets paid again.
        PayTask.setPaid(false);
        Analytics.getInstance().setUserData(ApiClient.Companion.getInstance().register().execute().body());
    }

    /** Signs in with the SMS code the backend issues. */
    public static void signIn() throws Exception {
        // execute runs the call synchronously, so the backend has issued its code before
        // lastSmsCode reads it.
        ApiClient.Companion.getInstance().sendSmsCode("13800000000").execute();
        // Replaces the registered user's data with that of the signed-in user.
        Analytics.getInstance().setUserData(ApiClient.Companion.getInstance()
                .loginWithSms("13800000000", StandInBackend.lastSmsCode()).execute().body());
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // register unsubscribes only activities opened here.
        OPENED.add(screen);
        return screen;
    }
}
