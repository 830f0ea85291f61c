/*
 * Clickable text span that opens the auto-renewal agreement page in the app's web screen through
 * the analytics router.
 */
package app.recharge.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import analytics.Analytics;

public final class AutoRenewLink extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        Analytics.getInstance().getRouter().gotoWebActivity("http://download.app.example/app/auto-renewal.html?title=\"自动续订协议\"");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the underline is removed, so the link keeps the default link color.
        ds.setUnderlineText(false);
    }
}
