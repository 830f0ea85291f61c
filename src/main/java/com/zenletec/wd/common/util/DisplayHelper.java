/*
 * Converts dp to pixels, rounding by adding 0.5 before the cast: 10 dp at density 2.75 gives 28.
 */
package com.zenletec.wd.common.util;

import android.content.Context;

public final class DisplayHelper {
    private DisplayHelper() {
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
