/*
 * Shows a page in a WebView under a title bar whose back control closes the screen. initView asks
 * getUrl for the address and getPageTitle for the title, so a subclass changes what is shown by
 * overriding those two. By default the url comes from the "url" extra and the title is empty.
 */
package com.zenletec.wd.main.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenletec.wd.common.base.BaseActivity;
import com.zenletec.wd.main.R;

/**
 * A web page: the url it was started with, in a WebView under the title bar.
 */
public class WebActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        findViewById(R.id.view_top_start).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.txt_top_center)).setText(getPageTitle());
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay inside the page instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }

    public String getUrl() {
        // This is null if the screen was started without the extra.
        return getIntent().getStringExtra("url");
    }

    public String getPageTitle() {
        // Subclasses such as UserPolicyActivity override this to fill the title bar.
        return "";
    }

    public static final class Companion {
        public void start(Context context, String url) {
            context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url));
        }
    }
}
