/*
 * Tests the recharge screen on StandInBackend. open() waits until the three catalogue products are
 * listed. The tests then check the default selection, agreement links and banner rotation, the
 * login redirect for an unbound user, unpaid and paid results, and cleanup on destroy.
 * RechargeUser supplies a registered or signed-in user. StandInBackend.setPaid and PayTask.setPaid
 * decide whether the server and the pay SDK report success, so they must be set before the button
 * is pressed.
 */
package com.zenletec.wd.recharge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.zenletec.wd.RechargeUser;
import com.zenletec.wd.Wait;
import com.zenletec.wd.common.bean.RechargetResultP;
import com.zenletec.wd.main.activity.RechargeSuccessActivity;
import com.zenletec.wd.recharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import adapter.RechargeAdapter;
import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    /**
     * Three children make up the full catalogue; waiting for them ensures the adapter has loaded,
     * and picked its default, before a test reads it.
     */
    private static RechargeActivity open() {
        RechargeActivity activity = RechargeUser.open(RechargeActivity.class, null);
        RecyclerView products = activity.findViewById(R.id.rv_recharge);
        Wait.until(() -> products.getChildCount() == 3);
        return activity;
    }

    /**
     * Reads the solid colour of a dot's background, which has to be a GradientDrawable or the cast
     * fails.
     */
    private static int dotColour(LinearLayout dots, int i) {
        return ((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void loadsTheCatalogueTurnsTheBannersAndSelectsTheDefaultProduct() throws Exception {
        RechargeUser.register();
        RechargeActivity activity = open();
        RecyclerView products = activity.findViewById(R.id.rv_recharge);
        TextView description = activity.findViewById(R.id.tv_item_content);
        LinearLayout dots = activity.findViewById(R.id.dotsLayout);
        // The quarterly product is selected without any tap, and its description begins with the
        // renewal price text.
        assertEquals("季度会员", ((RechargeAdapter) products.getAdapter()).getSelectedBean().getName());
        assertTrue(description.getText().toString().startsWith("到期按45元/季"));
        // the first 《》 opens the auto-renewal agreement, the last the privacy policy
        ClickableSpan[] links = ((Spanned) description.getText()).getSpans(0, description.length(), ClickableSpan.class);
        links[0].onClick(description);
        // Positions 3 and 2 are the router's renewal and privacy policy pages, the same numbering
        // WebPagesTest uses.
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("position", 0));
        links[1].onClick(description);
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("position", 0));
        // two banners, two dots; every 5 s the next banner shows and its dot is lit
        ViewPager banners = activity.findViewById(R.id.vp_banner);
        assertEquals(2, dots.getChildCount());
        // The first dot starts lit; once the pager reaches item 1 the two colours swap.
        assertEquals(0xFFFF7043, dotColour(dots, 0));
        Wait.until(() -> banners.getCurrentItem() == 1);
        assertEquals(0xFFBDBDBD, dotColour(dots, 0));
        assertEquals(0xFFFF7043, dotColour(dots, 1));
        // a tap selects another product; the yearly one has no description
        products.getChildAt(2).performClick();
        assertEquals("年度会员", ((RechargeAdapter) products.getAdapter()).getSelectedBean().getName());
        assertEquals(View.GONE, description.getVisibility());
    }

    @Test
    public void anUnboundUserIsSentToLoginABoundUsersOrderReachesAlipayAndAnUnpaidResultFails() throws Exception {
        RechargeUser.register();
        RechargeActivity activity = open();
        // For an unbound user the button only starts LoginActivity; signIn then binds the user, so
        // the second press places an order, and because nothing was set paid the result is a
        // failure toast while the screen stays open.
        activity.findViewById(R.id.tv_recharge).performClick();
        assertEquals("com.zenletec.wd.login.activity.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        RechargeUser.signIn();
        activity.findViewById(R.id.tv_recharge).performClick();
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aPaidResultIsReportedAndOpensTheSuccessScreen() throws Exception {
        RechargeUser.register();
        RechargeUser.signIn();
        StandInBackend.setPaid(true);
        // Both flags are needed: the backend must record the order as paid and the pay SDK must
        // return success.
        PayTask.setPaid(true);
        RechargeActivity activity = open();
        activity.findViewById(R.id.tv_recharge).performClick();
        // A paid result finishes the recharge screen and starts RechargeSuccessActivity; the test
        // launches that intent itself and waits for the VIP-on text.
        Wait.until(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeSuccessActivity.class.getName(), next.getComponent().getClassName());
        RechargeSuccessActivity success = Robolectric.buildActivity(RechargeSuccessActivity.class, next).setup().get();
        TextView state = success.findViewById(com.zenletec.wd.main.R.id.tv_vip_state);
        Wait.until(() -> state.getText().toString().equals(success.getString(com.zenletec.wd.main.R.string.recharge_vip_on)));
    }

    @Test
    public void aReportThatCannotReachTheServerHidesTheLoadingAndLeavingStopsTheBanners() throws Exception {
        RechargeUser.register();
        // Built directly instead of through open(), so the controller is kept for destroy().
        ActivityController<RechargeActivity> screen = Robolectric.buildActivity(RechargeActivity.class).setup();
        RechargeActivity activity = screen.get();
        Wait.until(() -> ((RecyclerView) activity.findViewById(R.id.rv_recharge)).getChildCount() == 3);
        // The loading dialog is shown first, so that the failed report can be seen to hide it.
        activity.showLoading();
        // Stopping the backend makes the report fail; it is started again right after so that
        // later steps find it running.
        StandInBackend.shutdown();
        // The presenter is called directly with a result map, which skips the pay flow.
        activity.getPresenter().submitPayResult(new RechargetResultP(Collections.singletonMap("resultStatus", "9000")), "9000", "");
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        StandInBackend.start();

        // The banner timer is private, so reflection reads it before the screen is destroyed.
        Field timer = RechargeActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        Timer banners = (Timer) timer.get(activity);
        // Destroying the screen must cancel the banner timer, which the schedule attempt below
        // detects.
        screen.destroy();
        // a cancelled timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> banners.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }
}
