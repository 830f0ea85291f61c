// Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), not served on Maven
// Central: the calls the app makes, under their SDK names. Events are logged and kept in memory
// (events()) instead of being uploaded.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MobclickAgent {
    private static final List<String> events = new CopyOnWriteArrayList<>();

    private MobclickAgent() {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        record(eventId + " " + map);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(eventId + " " + label);
    }

    public static void onProfileSignIn(String puid) {
        record("sign_in " + puid);
    }

    public static void userProfile(String key, Object value) {
        record("user_profile " + key + "=" + value);
    }

    /** What was sent so far, one line per call: the event id, then its data. */
    public static List<String> events() {
        // Returns the live list, not a copy; Umeng's agent has no such method.
        return events;
    }

    private static void record(String line) {
        Log.i("umeng", line);
        events.add(line);
    }
}
