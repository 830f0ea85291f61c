// Stand-in for ByteDance AppLog's click tracker (com.bytedance.applog:RangersAppLog, not served):
// it counts the clicks the app reports and logs each one instead of sending it.
package com.bytedance.applog.tracker;

import android.util.Log;
import android.view.View;

public final class Tracker {
    private static int clicks;

    private Tracker() {
    }

    /**
     * AppLog tracks clicks as events; here only logged.
     */
    public static synchronized void onClick(View view) {
        clicks++;
        Log.d("Tracker", "click #" + clicks + " on " + view);
    }
}
