/*
 * Tests the about screen and the user-detail screen against a freshly registered user. The @Before
 * step registers through ApiClient on a reset StandInBackend and passes the user to Analytics,
 * where the screens read it. The helpers text and tap are shared with RefundTest. The about test
 * also covers two hidden gestures: five taps on the icon toast the user id, and five taps on the
 * title toggle debug logging.
 */
package com.zenletec.wd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.common.util.log.KLog;

import com.zenletec.wd.me.activity.AboutMeActivity;
import com.zenletec.wd.me.activity.UserDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import analytics.Analytics;
import api.ApiClient;
import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    /**
     * The registered user, kept so ids shown on screen can be compared with it.
     */
    private UserData user;

    @Before
    public void registerUser() throws Exception {
        StandInBackend.start();
        StandInBackend.reset();
        user = ApiClient.Companion.getInstance().register().execute().body();
        Analytics.getInstance().setUserData(user);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Each click runs synchronously, so all the taps are done before the next assertion.
     */
    static void tap(Activity screen, int id, int times) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(id).performClick();
        }
    }

    @Test
    public void aboutShowsTheAppOpensThePoliciesAndHasTwoFiveTapGestures() {
        AboutMeActivity about = Robolectric.setupActivity(AboutMeActivity.class);
        Analytics.AppConfig config = Analytics.getInstance().getAppConfig();
        assertEquals(config.appName, text(about, R.id.tv_name));
        assertEquals(config.versionName, text(about, R.id.tv_version));
        ImageView icon = about.findViewById(R.id.iv_launcher);
        // The icon resource is checked through the drawable's shadow, which records the id the
        // drawable was created from.
        assertEquals(config.iconRes, shadowOf(icon.getDrawable()).getCreatedFromResId());

        int[] rows = {R.id.rl_user_agremment, R.id.rl_privacy_agremment};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent policy = shadowOf(about).getNextStartedActivity();
            assertEquals("com.zenletec.wd.main.activity.UserPolicyActivity", policy.getComponent().getClassName());
            // Rows map to positions by their order: the user agreement opens position 1 and the
            // privacy agreement position 2.
            assertEquals(i + 1, policy.getIntExtra("position", 0));
        }

        // Four taps must not toast; the fifth does, and it shows the user id.
        tap(about, R.id.iv_launcher, 4);
        assertNull(ShadowToast.getLatestToast());
        tap(about, R.id.iv_launcher, 1);
        assertEquals(String.valueOf(user.getUserId()), ShadowToast.getTextOfLatestToast());

        // Logging starts off; five title taps turn it on with a toast and five more turn it off,
        // so the tap count starts again after each toggle.
        assertFalse(KLog.INSTANCE.getIS_SHOW_LOG());
        tap(about, R.id.txt_top_center, 5);
        assertTrue(KLog.INSTANCE.getIS_SHOW_LOG());
        assertEquals("已开启DEBUG-LOG", ShadowToast.getTextOfLatestToast());
        tap(about, R.id.txt_top_center, 5);
        assertFalse(KLog.INSTANCE.getIS_SHOW_LOG());
    }

    @Test
    public void userScreenShowsTheUser() {
        UserDetailActivity detail = Robolectric.setupActivity(UserDetailActivity.class);
        // A freshly registered, unbound user shows no phone number.
        assertEquals("用户ID：" + user.getUserId(), text(detail, R.id.tv_detail_id));
        assertEquals("手机号：未绑定", text(detail, R.id.tv_detail_binding));
    }
}
