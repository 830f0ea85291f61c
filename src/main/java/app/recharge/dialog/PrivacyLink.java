/*
 * Clickable text span that opens the privacy policy page in the app's web screen, drawn without an
 * underline.
 */
package app.recharge.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import analytics.Analytics;

public final class PrivacyLink extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        Analytics.getInstance().getRouter().gotoWebActivity("http://download.app.example/app/privacy-policy.html?title=\"隐私协议\"");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
