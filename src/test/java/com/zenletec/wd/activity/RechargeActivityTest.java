/*
 * Opens RechargeActivity the way the app does, through LAUNCHER with an entry name. It checks that
 * the entry picks the layout and that the product grid and its selection follow the presenter's
 * data. It also checks that a close control appears after a three-second countdown, and that an
 * unpaid Alipay result leaves the screen open.
 */
package com.zenletec.wd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletec.wd.RechargeUser;
import com.zenletec.wd.Wait;
import com.zenletec.wd.recharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Java recharge screen, opened by its own LAUNCHER. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    /**
     * LAUNCHER starts the screen from a host, and RechargeUser.open then builds the started intent
     * so that register can later unsubscribe it; the call waits until the presenter's recharge
     * data has arrived.
     */
    private static RechargeActivity open(String from) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeActivity.LAUNCHER.start(host, from);
        Intent intent = shadowOf(host).getNextStartedActivity();
        RechargeActivity activity = RechargeUser.open(RechargeActivity.class, intent);
        Wait.until(() -> activity.getPresenter().getRechargeData() != null);
        return activity;
    }

    @Test
    public void showsTheLayoutItsDataChoosesAndCountsDownToItsCloseControl() throws Exception {
        RechargeUser.register();
        // "vip_entry_3" asks for the new-user page: the first product's texts
        RechargeActivity newUser = open("vip_entry_3");
        // The new-user layout replaces the product grid.
        assertEquals(View.GONE, newUser.findViewById(R.id.ll_recharge).getVisibility());
        assertEquals("首月18元，畅享全部翻译", ((TextView) newUser.findViewById(R.id.tv_content)).getText().toString());
        // any other entry: the product grid with the default product's description
        RechargeActivity grid = open("vip_entry_1");
        assertEquals(View.GONE, grid.findViewById(R.id.ll_new_user).getVisibility());
        // The grid fills only after layout, so its three rows are waited for.
        Wait.until(() -> ((RecyclerView) grid.findViewById(R.id.rv_recharge)).getChildCount() == 3);
        assertTrue(((TextView) grid.findViewById(R.id.tv_item_content)).getText().toString().startsWith("到期按45元/季"));
        // a grid with no products selects none
        grid.getPresenter().getProducts().clear();
        grid.onRechargeDataLoaded();
        assertEquals(0, ((RecyclerView) grid.findViewById(R.id.rv_recharge)).getAdapter().getItemCount());
        // 3, 2, 1, then the close control
        View close = grid.findViewById(R.id.view_top_right);
        assertEquals(View.GONE, close.getVisibility());
        // 1.1 s after opening, the countdown from 3 shows 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("2", ((TextView) grid.findViewById(R.id.tv_custdown)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After a further 2 s, over 3 s in all, the close icon is visible.
        assertEquals(View.VISIBLE, grid.findViewById(R.id.iv_close).getVisibility());
        // view_top_right is the clickable area, and clicking it finishes the activity.
        close.performClick();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void paysForTheSelectedProductThroughAlipay() throws Exception {
        RechargeUser.register();
        // Paying needs the signed-in user.
        RechargeUser.signIn();
        RechargeActivity activity = open("vip_entry_1");
        // register set PayTask to unpaid, so the result comes back as a failure.
        activity.findViewById(R.id.tv_recharge).performClick();
        // the Alipay stand-in answers unpaid: event 101 carries its result
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves the screen open.
        assertTrue(!activity.isFinishing());
    }
}
