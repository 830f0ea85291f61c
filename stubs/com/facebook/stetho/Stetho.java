// Stand-in for Facebook's Stetho (the Chrome DevTools debug bridge), not served here: the one call
// the app makes; without the bridge there is nothing to start.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private Stetho() {
    }

    /**
     * Does nothing; Stetho starts its inspectors.
     */
    public static void initializeWithDefaults(Context context) {
    }
}
