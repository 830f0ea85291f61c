// Stand-in for the Youdao ASR SDK's Logger.
package log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void debug(String message) {
        Log.d("ydasr", message);
    }
}
