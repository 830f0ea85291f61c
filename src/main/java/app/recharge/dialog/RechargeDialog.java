/*
 * Shows a recharge offer as a dialog. It has a grid of privileges, a tip text with two agreement
 * links and a countdown to the offer's end time. The confirm button passes the offer bean to the
 * caller's callback and then dismisses. The close button only dismisses. The running countdown
 * lives in countDownTimer. dismiss cancels it and clears it. show uses a null timer as the sign
 * that the offer had already expired.
 */
package app.recharge.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ansen.shape.AnsenTextView;
import com.bytedance.applog.tracker.Tracker;
import com.zenletec.wd.common.bean.PrivilegeBean;
import com.zenletec.wd.common.bean.RechargeBean;
import com.zenletec.wd.recharge.R;

import kotlin.Unit;

import java.util.List;

import dialog.BaseDialog;

import kotlin.jvm.functions.Function1;

import adapter.PrivilegeAdapter;

public final class RechargeDialog extends BaseDialog {

    /**
     * Set through setClickCallback. If it is null, confirm only dismisses the dialog.
     */
    public Function1<? super RechargeBean, Unit> clickCallback;

    public AnsenTextView hoursView;
    public AnsenTextView minuteView;
    public AnsenTextView secondsView;
    public AnsenTextView millisView;
    public RecyclerView privilegeList;
    public AnsenTextView confirmButton;
    public TextView tipView;
    public ImageView closeButton;

    /**
     * Non-null only while a countdown is running. Code outside this class should not replace it,
     * because show and dismiss both depend on it.
     */
    public CountDownTimer countDownTimer;
    public PrivilegeAdapter adapter;

    public RechargeBean rechargeBean;
    public List<PrivilegeBean> privileges;

    public ClickableSpan autoRenewLink;
    public ClickableSpan privacyLink;

    public RechargeDialog(Context context, RechargeBean rechargeBean, List<PrivilegeBean> privileges) {
        super(context, R.style.base_dialog);
        this.rechargeBean = rechargeBean;
        this.privileges = privileges;
        autoRenewLink = new AutoRenewLink();
        privacyLink = new PrivacyLink();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The timer is cancelled and cleared, so calling dismiss more than once does no harm and
        // no tick reaches a closed dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    @Override
    public void show() {
        super.show();
        // initViews runs inside super.show(), before the dialog counts as showing, so the dismiss
        // it asks for (no countdown started) only takes effect here.
        if (countDownTimer == null) {
            dismiss();
        }
    }

    @Override
    public void bindListeners() {
        if (confirmButton != null) {
            confirmButton.setOnClickListener(view -> onConfirmClicked(this, view));
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(view -> onCloseClicked(this, view));
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.dialog_recharge);
        // A touch outside the dialog does not close it. It closes through its buttons or when the
        // countdown ends.
        setCanceledOnTouchOutside(false);

        hoursView = (AnsenTextView) findViewById(R.id.tv_hours);
        minuteView = (AnsenTextView) findViewById(R.id.tv_minute);
        secondsView = (AnsenTextView) findViewById(R.id.tv_seconds);
        millisView = (AnsenTextView) findViewById(R.id.tv_millis);

        privilegeList = (RecyclerView) findViewById(R.id.rv_privilege);
        confirmButton = (AnsenTextView) findViewById(R.id.tv_confirm);
        tipView = (TextView) findViewById(R.id.tv_tip);
        closeButton = (ImageView) findViewById(R.id.iv_close);

        if (confirmButton != null) {
            confirmButton.setText("立即领取" + rechargeBean.getVipTime() + "VIP试用体验");
        }

        RecyclerView list = privilegeList;
        if (list != null) {
            // The privilege grid uses four columns.
            list.setLayoutManager(new GridLayoutManager(list.getContext(), 4));
            list.setAdapter(adapter = new PrivilegeAdapter());
            if (adapter != null) {
                adapter.setData(privileges);
            }
        }

        if (tipView != null) {
            // A description without a 《…》 pair is shown as plain text.
            SpannableString tip = buildTipSpannable(rechargeBean.getDescription());
            tipView.setText(tip != null ? tip : rechargeBean.getDescription());
        }
        if (tipView != null) {
            // Without a link movement method, the clickable spans in the tip would draw but not
            // react to taps.
            tipView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // An unset end time of 0 becomes the current time. That leaves about 0 ms, so the check
        // below dismisses the dialog.
        if (rechargeBean.getEndTime() == 0L) {
            rechargeBean.setEndTime(System.currentTimeMillis());
        }
        long endTime = rechargeBean.getEndTime() - System.currentTimeMillis();
        // The countdown starts only if at least 3 s remain. For example, an end time 2,500 ms
        // away, or one already past, leaves countDownTimer null.
        if (endTime < 3000L) {
            dismiss();
            return;
        }

        startCountdown(endTime);
    }

    public static final void onConfirmClicked(RechargeDialog dialog, View view) {
        // The click is reported to the tracker before it is handled.
        Tracker.onClick(view);
        if (dialog.clickCallback != null) {
            // The callback runs before dismiss, so it gets the bean while the dialog is still
            // open.
            dialog.clickCallback.invoke(dialog.rechargeBean);
        }
        dialog.dismiss();
    }

    public static final void onCloseClicked(RechargeDialog dialog, View view) {
        Tracker.onClick(view);
        dialog.dismiss();
    }

    // The first 《…》 pair links to the auto-renewal agreement, the last one to the privacy policy.
    public final SpannableString buildTipSpannable(String text) {
        try {
            SpannableString spannableClickString = new SpannableString(text);
            // If a 《 or 》 is missing, indexOf gives -1, which makes the range invalid. setSpan
            // then throws, and the method returns null. If the text has only one pair, both links
            // cover the same range.
            spannableClickString.setSpan(autoRenewLink, spannableClickString.toString().indexOf("《"), spannableClickString.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableClickString.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), spannableClickString.toString().indexOf("《"), spannableClickString.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableClickString.setSpan(privacyLink, spannableClickString.toString().lastIndexOf("《"), spannableClickString.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableClickString.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), spannableClickString.toString().lastIndexOf("《"), spannableClickString.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableClickString;
        } catch (Exception e) {
        }
        return null;
    }

    public final void startCountdown(long endTime) {
        // Countdown dismisses this dialog through onFinish when the remaining time runs out.
        countDownTimer = new Countdown(endTime, this);
        countDownTimer.start();
    }

    public final void setClickCallback(Function1<? super RechargeBean, Unit> onClick) {
        clickCallback = onClick;
    }


}
