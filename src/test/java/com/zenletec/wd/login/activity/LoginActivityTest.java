/*
 * Drives LoginActivity against the backend started through StandInBackend. The tests cover the
 * agreement gate on every button, SMS code sending with its countdown and login, input checks, the
 * two third-party sign-ins, how the buttons are drawn, and the agreement links and close action.
 * Each test opens the screen the way the app does: it starts MainActivity until a user exists,
 * then asks the analytics router to go to login, so the intent carries whatever extras the router
 * adds. Toasts, started intents, vibration and the main looper are read through Robolectric
 * shadows.
 */
package com.zenletec.wd.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.alipay.sdk.app.AuthTask;
import com.umeng.analytics.MobclickAgent;
import com.zenletec.wd.Wait;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.login.R;
import com.zenletec.wd.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import analytics.Analytics;
import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity activity;

    /**
     * An empty UserData is installed so the user id starts at 0, which lets open wait until
     * MainActivity has obtained a real user.
     */
    @Before
    public void setUp() {
        StandInBackend.start();
        StandInBackend.reset();
        UserData.Companion.setInstance(new UserData());
    }

    /** Opens the screen the way the app does: the router's gotoLogin from the launcher, once it has a user. */
    private void open(String from) {
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> UserData.Companion.getInstance().getUserId() != 0);
        // MainActivity may have started screens of its own. Clearing them makes the next started
        // activity the one gotoLogin starts.
        shadowOf(app).clearNextStartedActivities();
        Analytics.getInstance().getRouter().gotoLogin(from);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void assertToast(int resId) {
        assertEquals(app.getString(resId), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Drains the started-activity queue and returns the class of the last entry, or null when
     * nothing was started, so earlier starts do not affect the result.
     */
    private String nextStartedClass() {
        Intent next;
        Intent last = null;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            last = next;
        }
        return last == null ? null : last.getComponent().getClassName();
    }

    @Test
    public void everyButtonIsRefusedUntilTheAgreementIsTicked() {
        open("me");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Each button is tried without ticking the agreement. The animation is cleared first, so
        // an animation found afterwards proves this click started it, and each refusal must also
        // vibrate for 400 ms.
        for (int id : new int[] {R.id.tv_code, R.id.tv_confirm, R.id.iv_ali_login, R.id.iv_wechat_login}) {
            ShadowToast.reset();
            activity.findViewById(R.id.rl_agreement).clearAnimation();
            click(id);
            assertToast(R.string.please_select_agreement);
            assertNotNull(activity.findViewById(R.id.rl_agreement).getAnimation());
            assertEquals(400, shadowOf(vibrator).getMilliseconds());
        }
    }

    @Test
    public void smsCodeIsSentCountedDownAndLogsInFromTheLauncher() {
        open("launcher");
        // Clicking the agreement row ticks it, which lets the code and confirm buttons through.
        click(R.id.rl_agreement);
        type(R.id.et_phone, "13800138000");
        click(R.id.tv_code);
        // The code request is asynchronous, so the test waits for the success toast before reading
        // the countdown.
        Wait.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView code = activity.findViewById(R.id.tv_code);
        // the first tick reads the clock when it runs: 60 s, or 59 s once a moment has passed
        int left = Integer.parseInt(code.getText().toString().replace("s", ""));
        assertTrue(left == 60 || left == 59);
        // The selected state marks the code button as counting down.
        assertTrue(code.isSelected());
        // Advancing the main looper by one second must lower the shown count by exactly one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals((left - 1) + "s", code.getText().toString());

        // The code the backend last issued is typed in, so confirm must succeed.
        type(R.id.et_code, StandInBackend.lastSmsCode());
        click(R.id.tv_confirm);
        Wait.until(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Because the screen was opened from the launcher, a successful login must start
        // MainActivity.
        assertEquals(MainActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void anEmptyOrShortPhoneAndAnEmptyCodeAreRefused() {
        open("me");
        click(R.id.rl_agreement);
        click(R.id.tv_code);
        assertToast(R.string.phone_number_not_null);
        // Seven digits fail the length check; the 11-digit number passes it and reaches the
        // empty-code check.
        type(R.id.et_phone, "1380013");
        click(R.id.tv_confirm);
        assertToast(R.string.phone_number_length_error);
        type(R.id.et_phone, "13800138000");
        click(R.id.tv_confirm);
        assertToast(R.string.verification_code_not_null);
    }

    @Test
    public void alipayIsRefusedByTheAuthAndWechatIsNotInstalled() {
        open("me");
        click(R.id.rl_agreement);
        click(R.id.iv_ali_login);
        Wait.until(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        // The auth info handed to the SDK must carry the current user id as target_id.
        assertTrue(AuthTask.lastAuthInfo().contains("target_id=" + UserData.Companion.getInstance().getUserId()));

        click(R.id.iv_wechat_login);
        // WeChat is reported as not installed, and the screen stays open.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // the server refuses the auth info (the user is gone): its message, and no authorisation
        StandInBackend.reset();
        click(R.id.iv_ali_login);
        Wait.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The view as drawn on screen. */
    private Bitmap drawn(int id) {
        View view = activity.findViewById(id);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void signInButtonsTheAgreementsTickAndCloseAndClearLookApart() {
        open("me");
        assertEquals(app.getString(R.string.login_ali), ((TextView) activity.findViewById(R.id.iv_ali_login)).getText().toString());
        assertEquals(app.getString(R.string.login_wechat), ((TextView) activity.findViewById(R.id.iv_wechat_login)).getText().toString());
        Bitmap ali = drawn(R.id.iv_ali_login);
        Bitmap wechat = drawn(R.id.iv_wechat_login);
        // The two buttons must differ at the pixel two rows down in their centre column.
        assertNotEquals(ali.getPixel(ali.getWidth() / 2, 2), wechat.getPixel(wechat.getWidth() / 2, 2));

        Bitmap unticked = drawn(R.id.iv_agreement);
        click(R.id.rl_agreement);
        // Ticking the agreement must change how its icon is drawn.
        assertFalse(drawn(R.id.iv_agreement).sameAs(unticked));

        Bitmap close = drawn(R.id.iv_top_start);
        Bitmap clear = drawn(R.id.iv_clear);
        assertNotEquals(close.getPixel(close.getWidth() / 2, close.getHeight() / 2), clear.getPixel(clear.getWidth() / 2, clear.getHeight() / 2));
    }

    @Test
    public void agreementLinksOpenTheirPagesAndCloseTracksAndFinishes() {
        open("me");
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.tv_agreement)).getText();
        // The first span of each class in the agreement text is taken: the user-agreement link and
        // the privacy-policy link.
        ClickableSpan[] spans = {text.getSpans(0, text.length(), UserAgreementSpan.class)[0],
                text.getSpans(0, text.length(), PrivacyPolicySpan.class)[0]};
        String[] pages = {"demo-yhxy", "demo-ysxy"};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(activity.findViewById(R.id.tv_agreement));
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals("com.zenletec.wd.main.activity.WebActivity", page.getComponent().getClassName());
            // Each link opens WebActivity with a url containing its own page name.
            assertTrue(page.getStringExtra("url").contains(pages[i]));
        }

        click(R.id.view_top_start);
        // Closing must log a close_reg event with no attributes, finish the screen and start no
        // other screen.
        assertTrue(MobclickAgent.events().contains("close_reg {}"));
        assertTrue(activity.isFinishing());
        assertNull(nextStartedClass());
    }
}
