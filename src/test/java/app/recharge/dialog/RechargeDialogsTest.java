/*
 * Drives RechargeDialog, a timed VIP trial offer, and NewlywedsOnlyDialog, a new-user offer paid
 * through a chosen channel, on Robolectric activities. trial builds each trial with a chosen end
 * time, and the tests move the countdown forward with idleFor on the main looper. The newlyweds
 * test uses a registered, signed-in user and sets the paid state on both the backend and PayTask,
 * so that one payment fails and one succeeds.
 */
package app.recharge.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.zenletec.wd.RechargeUser;
import com.zenletec.wd.Wait;
import com.zenletec.wd.common.bean.PrivilegeBean;
import com.zenletec.wd.common.bean.RechargeBean;
import com.zenletec.wd.main.activity.RechargeSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.Analytics;
import backend.StandInBackend;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RechargeDialogsTest {
    private static final Gson GSON = new Gson();

    /**
     * Builds a three-day trial whose description carries two linked agreements, with two
     * privileges; the callback records each confirmed bean and returns Unit, as the Kotlin
     * callback type needs. The dialog is shown before it is returned.
     */
    private static RechargeDialog trial(Activity host, List<RechargeBean> confirmed, long endTime) {
        RechargeBean bean = GSON.fromJson("{\"vipTime\":\"3天\",\"description\":\"详见《自动续费协议》和《隐私政策》\"}", RechargeBean.class);
        bean.setEndTime(endTime);
        List<PrivilegeBean> privileges = Arrays.asList(GSON.fromJson("[{\"name\":\"a\"},{\"name\":\"b\"}]", PrivilegeBean[].class));
        RechargeDialog dialog = new RechargeDialog(host, bean, privileges);
        dialog.setClickCallback(b -> {
            confirmed.add(b);
            return Unit.INSTANCE;
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void theTrialCountsDownConfirmsThroughItsCallbackAndClosesAtTheEnd() throws Exception {
        // A fresh backend and user, with earlier screens unsubscribed from EventBus.
        RechargeUser.register();
        Activity host = Robolectric.buildActivity(RechargeSuccessActivity.class).setup().get();
        List<RechargeBean> confirmed = new ArrayList<>();
        // Five seconds left, which unlike the second test is enough for the dialog to stay open.
        RechargeDialog dialog = trial(host, confirmed, System.currentTimeMillis() + 5000);
        assertEquals("立即领取3天VIP试用体验", dialog.confirmButton.getText().toString());
        assertEquals(2, dialog.privilegeList.getAdapter().getItemCount());
        // About 3.5 s now remain, shown as "03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("03", dialog.secondsView.getText().toString());
        // its links open the web pages
        Spanned tip = (Spanned) dialog.tipView.getText();
        // The first link must open a web page whose url contains "auto-renewal".
        tip.getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(dialog.tipView);
        assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("url").contains("auto-renewal"));
        dialog.confirmButton.performClick();
        // The callback gets the dialog's own bean, and confirming closes the dialog.
        assertEquals(dialog.rechargeBean, confirmed.get(0));
        assertFalse(dialog.isShowing());
        // unconfirmed, it closes when the time is up
        RechargeDialog second = trial(host, confirmed, System.currentTimeMillis() + 5000);
        // Six seconds runs past the five-second end time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(second.isShowing());
        // The second dialog never called back, so the list still holds only the first bean.
        assertEquals(1, confirmed.size());
    }

    @Test
    public void underThreeSecondsLeftTheTrialIsGoneAtOnce() {
        // A plain Activity is enough, since the dialog closes before anything else happens.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With 2000 ms left, show already ends with the dialog closed.
        assertFalse(trial(host, new ArrayList<>(), System.currentTimeMillis() + 2000).isShowing());
    }

    @Test
    public void theNewlywedsOfferShowsSelectsAChannelPaysAndClosesOnSuccess() throws Exception {
        RechargeUser.register();
        // Payment needs a signed-in user.
        RechargeUser.signIn();
        Robolectric.buildActivity(RechargeSuccessActivity.class).setup();
        // The router starts loading the offer, and the dialog appears only once the backend
        // answers, so the test waits for it.
        Analytics.getInstance().getRouter().initShowNewlywedsOnlyDialog();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof NewlywedsOnlyDialog);
        NewlywedsOnlyDialog dialog = (NewlywedsOnlyDialog) ShadowDialog.getLatestDialog();
        assertEquals("新人专享", dialog.tvTitle.getText().toString());
        assertEquals("00", dialog.tvHours.getText().toString());
        RecyclerView channels = dialog.rvPay;
        // Two payment channels: Alipay at 0 and WeChat at 1.
        Wait.until(() -> channels.getChildCount() == 2);
        // WeChat: not installed here, so the payment fails and the offer stays
        channels.getChildAt(1).performClick();
        assertEquals(1, dialog.selectedPos);
        dialog.tvConfirm.performClick();
        // WeChat is not installed, so the payment is reported as failed and the failure toast
        // appears.
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // Alipay, paid: the result is reported and the offer closes
        StandInBackend.setPaid(true);
        PayTask.setPaid(true);
        channels.getChildAt(0).performClick();
        assertEquals(0, dialog.selectedPos);
        dialog.tvConfirm.performClick();
        // The offer closes once the Alipay result comes back as paid.
        Wait.until(() -> !dialog.isShowing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
