/*
 * Two unrelated helpers: a once-a-day check kept in private preferences, and a JPEG writer that
 * logs failures instead of throwing them.
 */
package com.zenletec.wd.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.zenletec.wd.common.util.log.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Util {
    private Util() {
    }

    /**
     * True on the first call of each day: the day of the last call is kept in the preferences.
     */
    public static boolean isTodayFirstStartApp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("app_start", Context.MODE_PRIVATE);
        // The date string uses the device's time zone, so the day changes at local midnight;
        // Locale.US keeps the digits Western whatever the user's locale is.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        boolean first = !today.equals(preferences.getString("last_start_day", null));
        // The day is written on every call, so a second call on the same day returns false; apply
        // writes it in the background.
        preferences.edit().putString("last_start_day", today).apply();
        return first;
    }

    /**
     * Writes the bitmap as a JPEG file, making its folder when missing.
     */
    public static void saveImage(File file, Bitmap bitmap) {
        File folder = file.getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality. try-with-resources closes the stream even
            // when compress fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // Failures such as a folder that could not be made end up here and are only logged, so
            // the caller sees no error.
            KLog.INSTANCE.e("util", "saveImage " + e);
        }
    }
}
