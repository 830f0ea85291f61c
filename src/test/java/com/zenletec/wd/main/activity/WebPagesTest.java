/*
 * Checks the router's web destinations. Each router call must start exactly one activity from the
 * host. page() reads that intent back, launches it and compares the WebView's last loaded url.
 * Policy pages are keyed by positions 1 to 3, each paired with a url and a title string. The plain
 * web page and the recharge page show a query parameter appended to the url they were given.
 */
package com.zenletec.wd.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenletec.wd.RechargeUser;
import com.zenletec.wd.common.util.IJump;
import com.zenletec.wd.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import analytics.Analytics;

/** The pages the router opens on a url or an agreement. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Set before any router call; page() reads the started intents from this activity's shadow.
     */
    private Activity host;

    /**
     * Consumes the next started intent, so calls must pair one to one with router calls; it builds
     * the page with that same intent so its extras reach the screen.
     */
    private <T extends WebActivity> T page(Class<T> type, String expectedUrl) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T page = Robolectric.buildActivity(type, intent).setup().get();
        assertEquals(expectedUrl, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        return page;
    }

    @Test
    public void thePolicyAndWebPagesOpenTheirUrls() throws Exception {
        RechargeUser.register();
        // RechargeSuccessActivity only serves as a running activity from which the router starts
        // pages.
        host = Robolectric.buildActivity(RechargeSuccessActivity.class).setup().get();
        IJump router = Analytics.getInstance().getRouter();
        // Each row holds the position passed to gotoUserPolicy, the expected url resource and the
        // expected title resource.
        int[][] policies = {{1, R.string.policy_user_url, R.string.policy_user_title},
                {2, R.string.policy_privacy_url, R.string.policy_privacy_title},
                {3, R.string.policy_renew_url, R.string.policy_renew_title}};
        for (int[] policy : policies) {
            router.gotoUserPolicy(policy[0]);
            UserPolicyActivity page = page(UserPolicyActivity.class, host.getString(policy[1]));
            assertEquals(host.getString(policy[2]), ((TextView) page.findViewById(R.id.txt_top_center)).getText().toString());
        }
        // this app's code (aitranslate) adds its parameter to the pages' urls
        router.gotoWebActivity("http://127.0.0.1:18090/help?lang=zh");
        // The existing query keeps lang=zh and the extra parameter is joined with &.
        WebActivity web = page(WebActivity.class, "http://127.0.0.1:18090/help?lang=zh&qnssfy=qnfyb");
        // The top-left view must close the page.
        web.findViewById(R.id.view_top_start).performClick();
        assertTrue(web.isFinishing());
        // This url has no query, so its parameter starts with ?; the second argument comes back as
        // the from extra.
        router.gotoRechargeWebActivity("http://127.0.0.1:18090/vip", "banner");
        assertEquals("banner", page(RechargeWebActivity.class, "http://127.0.0.1:18090/vip?translaterealtime=aitranslate")
                .getIntent().getStringExtra("from"));
    }
}
