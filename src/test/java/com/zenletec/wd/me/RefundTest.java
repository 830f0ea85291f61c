/*
 * Tests the refund form and the refund list against StandInBackend. buyOrder marks the backend as
 * paid and buys pack 1, so the refund list holds one order. The form test passes that order as the
 * intent extra and walks the required-field checks in the order the form enforces them. It then
 * picks a cause, submits and reads the order's new status. The list test shows the empty state,
 * buys an order and relies on a resume to reload.
 */
package com.zenletec.wd.me;

import static com.zenletec.wd.me.MeScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletec.wd.Wait;
import com.zenletec.wd.common.bean.RefundBean;
import com.zenletec.wd.me.activity.RefundActivity;
import com.zenletec.wd.me.activity.RefundListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import analytics.Analytics;
import api.ApiClient;
import api.ApiService;
import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    /**
     * ApiClient's shared service; every request here runs blocking through execute().
     */
    private final ApiService api = ApiClient.Companion.getInstance();

    @Before
    public void registerUser() throws Exception {
        StandInBackend.start();
        StandInBackend.reset();
        Analytics.getInstance().setUserData(api.register().execute().body());
    }

    /** A paid text pack: the order the refund screens offer. */
    private RefundBean buyOrder() throws Exception {
        // Set to paid before buying so the purchase creates an order; entry 0 is that order,
        // because the backend was reset.
        StandInBackend.setPaid(true);
        api.buyPack(1).execute();
        return api.getRefundList().execute().body().getContent().get(0);
    }

    @Test
    public void formIsPrefilledRefusesEmptyFieldsInOrderTakesACauseAndSubmits() throws Exception {
        RefundBean order = buyOrder();
        RefundActivity form = Robolectric.buildActivity(RefundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class).putExtra(RefundActivity.EXTRA_DATA, order)).setup().get();
        assertEquals(order.getOutTradeNo(), text(form, R.id.et_order));
        assertEquals(order.getCashFee(), text(form, R.id.tv_money));
        assertEquals(Analytics.getInstance().getAppConfig().appName, text(form, R.id.et_app_name));

        ((TextView) form.findViewById(R.id.et_order)).setText("");
        int[] fields = {R.id.et_order, R.id.et_name, R.id.et_phone};
        String[] values = {order.getOutTradeNo(), "李", "13800000000"};
        String[] toasts = {"请输入订单号", "请输入称呼", "请输入手机号", "请选择退款原因"};
        // Trace: pass 0 expects the order prompt and refills the order, pass 1 the name prompt and
        // sets 李, pass 2 the phone prompt and sets the number, and pass 3 the cause prompt, with
        // no field left to fill.
        for (int i = 0; i < toasts.length; i++) {
            form.findViewById(R.id.tv_confirm).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                ((TextView) form.findViewById(fields[i])).setText(values[i]);
            }
        }

        form.findViewById(R.id.rl_cause).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Selects the cause at index 1 and confirms; the main looper is then idled so the dialog
        // callback updates the cause text before it is read.
        picker.getListView().performItemClick(null, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("功能不好用", text(form, R.id.tv_cause));

        // With every field and a cause set, the submit goes out; the form finishes on success, and
        // the backend then reports status 1 for the order.
        form.findViewById(R.id.tv_confirm).performClick();
        Wait.until(form::isFinishing);
        assertEquals(1, api.getRefundList().execute().body().getContent().get(0).getStatus());
    }

    @Test
    public void listLoadsOnResumeShowsItsEmptyStateAndOpensARowsForm() throws Exception {
        // setup runs through resume, so the first load meets an empty backend and shows the empty
        // view.
        ActivityController<RefundListActivity> controller = Robolectric.buildActivity(RefundListActivity.class).setup();
        RefundListActivity list = controller.get();
        Wait.until(() -> list.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        RefundBean order = buyOrder();
        // Pausing and resuming triggers a reload, which now finds the bought order and hides the
        // empty view.
        controller.pause().resume();
        Wait.until(() -> list.findViewById(R.id.ll_empty).getVisibility() == View.GONE);
        RecyclerView rows = list.findViewById(R.id.rv_refund);
        // Lets the RecyclerView lay out its rows before a holder is looked up; without this,
        // position 0 may have no holder yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(RefundActivity.class.getName(), form.getComponent().getClassName());
        // The row passes its bean as the serializable EXTRA_DATA, which is compared here by trade
        // number.
        assertEquals(order.getOutTradeNo(), ((RefundBean) form.getSerializableExtra(RefundActivity.EXTRA_DATA)).getOutTradeNo());
    }
}
