/*
 * Opens the recharge page in WebActivity's WebView. start writes the url under the key that
 * WebActivity.getUrl reads, with the entry tag beside it.
 */
package com.zenletec.wd.main.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The recharge web page: the url it was started with; from names the entry that opened it.
 */
public final class RechargeWebActivity extends WebActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void start(Context context, String url, String from) {
            context.startActivity(new Intent(context, RechargeWebActivity.class)
                    .putExtra("url", url).putExtra("from", from));
        }
    }
}
