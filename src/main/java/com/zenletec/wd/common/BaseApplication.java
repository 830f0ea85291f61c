/*
 * Application subclass that stores itself in a static field during onCreate, so
 * Companion.getInstance returns null until then. It then starts KLog, analytics and Stetho, in
 * that order.
 */
package com.zenletec.wd.common;

import android.app.Application;

import com.facebook.stetho.Stetho;
import com.zenletec.wd.common.util.log.KLog;

import analytics.Analytics;

/**
 * onCreate must run before anything reads Companion.getInstance.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    public static final Companion Companion = new Companion();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        KLog.INSTANCE.init(false);
        Analytics.getInstance().init(this);
        Stetho.initializeWithDefaults(this);
    }

    public static final class Companion {
        public Companion() {
        }

        public final BaseApplication getInstance() {
            return instance;
        }
    }
}
