/*
 * A process-wide singleton that init wires to the Application: it keeps the context, reads
 * AppConfig from resources, preferences and the package, registers ActivityTracker to follow the
 * resumed activity, and creates the router. Other code reaches all of these through getInstance,
 * so init must run first, or context and router are null and AppConfig's fields are unset.
 * trackEvent and trackFailure log through KLog and forward to MobclickAgent, with JSON params
 * flattened by toMap.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.zenletec.wd.common.R;
import com.zenletec.wd.common.bean.Payments;
import com.zenletec.wd.common.bean.UserConfig;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.common.util.IJump;
import com.zenletec.wd.common.util.log.KLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * The app's runtime: its context and settings, the resumed screen, the router, the user and the
 * analytics events (sent to Umeng).
 */
public final class Analytics {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final Analytics instance = new Analytics();

    /**
     * Held as the Application, which lives as long as the process, so keeping it here holds no
     * screen.
     */
    private Application context;
    private RxAppCompatActivity currentActivity;
    private IJump router;
    private final AppConfig appConfig = new AppConfig();
    private final GlobalData globalData = new GlobalData();
    private UserConfig userConfig;

    private Analytics() {
    }

    public static Analytics getInstance() {
        return instance;
    }

    public void init(Application app) {
        context = app;
        // AppConfig's fields are set only here, before the tracker is registered and the router is
        // made.
        appConfig.read(app);
        // Only lifecycle events after this call are seen, so an activity already resumed is
        // recorded only once it resumes again.
        app.registerActivityLifecycleCallbacks(new ActivityTracker());
        router = new app.jump.ActivityJumper();
    }

    public Context getContext() {
        return context;
    }

    public IJump getRouter() {
        return router;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public GlobalData getGlobalData() {
        return globalData;
    }

    /**
     * The resumed screen, kept until it is destroyed; null before the first one resumes.
     */
    public RxAppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The user's setting: a translation's speech plays as soon as it arrives.
     */
    public boolean isAutoPlay() {
        // False until setUserConfig has given a config; only the value 1 turns it on, e.g. 0 or 2
        // leave it off.
        return userConfig != null && userConfig.getAutoPlay() == 1;
    }

    public void setUserData(UserData userData) {
        // Not kept on this object: UserData's shared instance holds it, and ApiClient reads its
        // userId for the user-id header.
        UserData.Companion.setInstance(userData);
    }

    public void setUserConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public void trackEvent(String event, JSONObject params) {
        KLog.INSTANCE.d("analytics", event + " " + params);
        MobclickAgent.onEventObject(context, event, toMap(params));
    }

    public void trackEvent(String event, String value) {
        KLog.INSTANCE.d("analytics", event + " " + value);
        MobclickAgent.onEvent(context, event, value);
    }

    /**
     * Sends source and code as two event attributes; e.g. source "wx" and code "-1" give the map
     * {source=wx, code=-1}.
     */
    public void trackFailure(String event, String source, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("code", code);
        KLog.INSTANCE.d("analytics", event + " " + params);
        MobclickAgent.onEventObject(context, event, params);
    }

    public void updateUserProps(JSONObject props) {
        for (Map.Entry<String, Object> entry : toMap(props).entrySet()) {
            // One userProfile call per top-level key; nested values are passed as the objects
            // toMap took from the JSON.
            MobclickAgent.userProfile(entry.getKey(), entry.getValue());
        }
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // opt returns the raw value, so nested objects and arrays stay JSONObject and
            // JSONArray, and explicit nulls arrive as JSONObject.NULL.
            map.put(key, json.opt(key));
        }
        return map;
    }

    /**
     * The app's settings, read from its resources and package.
     */
    public static final class AppConfig {
        public String appCode;
        public String ydAppId;
        public int iconRes;
        public String appName;
        public String versionName;
        public String androidId;
        // a random id made on the first run and kept in the preferences
        public String secondaryDeviceId;
        // the app was installed from an Alipay scene
        public boolean alipayScene;

        void read(Application app) {
            appCode = app.getString(R.string.app_code);
            ydAppId = app.getString(R.string.yd_app_id);
            iconRes = app.getApplicationInfo().icon;
            appName = app.getString(R.string.app_name);
            try {
                versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package entry leaves versionName empty rather than null.
                versionName = "";
            }
            // ApiClient sends secondaryDeviceId in the device-id header when this is null.
            androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            SharedPreferences preferences = app.getSharedPreferences("device", Context.MODE_PRIVATE);
            secondaryDeviceId = preferences.getString("secondary_device_id", null);
            // Generated only on the first run and written with apply, so later runs read the same
            // id until the app's data is cleared.
            if (secondaryDeviceId == null) {
                secondaryDeviceId = UUID.randomUUID().toString();
                preferences.edit().putString("secondary_device_id", secondaryDeviceId).apply();
            }
            alipayScene = app.getResources().getBoolean(R.bool.alipay_scene);
        }
    }

    /**
     * Data the screens share while the app runs.
     */
    public static final class GlobalData {
        // the user's payment state last reported by the backend
        public Payments payments;
    }

    /**
     * An inner class, so it writes currentActivity on the enclosing singleton; only resume and
     * destroy matter to it.
     */
    private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof RxAppCompatActivity) {
                // A resumed activity of another type leaves the previous value in place.
                currentActivity = (RxAppCompatActivity) activity;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the remembered activity is destroyed; destroying another screen,
            // or pausing or stopping this one, keeps it.
            if (activity == currentActivity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
