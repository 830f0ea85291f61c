/*
 * Shows a limited-time purchase offer with a title, content text, two images, a countdown and a
 * two-column grid of payment channels, and starts a payment for the offer's product through the
 * recharge presenter. bindData marks a default channel, copies the channels into the presenter's
 * list and shows them; taps then update that list in place, and selectedPos tracks the chosen
 * index. Payment outcomes arrive through onPayResult or as event messages. Both report to
 * analytics and show a toast, and on success they dismiss the dialog. The dialog owns its
 * countdown timer and cancels it on dismiss.
 */
package app.recharge.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import contract.RechargeView;

import com.ansen.shape.AnsenTextView;
import com.bytedance.applog.tracker.Tracker;
import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.NewlywedsOnlyBean;
import com.zenletec.wd.common.bean.PaymentChannel;
import com.zenletec.wd.common.bean.PaymentsP;
import com.zenletec.wd.common.bean.RechargeBean;
import com.zenletec.wd.common.bean.RechargetResultP;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.common.util.GlideEngine;
import com.zenletec.wd.common.util.ToastUtil;
import com.zenletec.wd.recharge.R;
import com.zenletec.wd.recharge.model.RechargeModel;
import com.zenletec.wd.recharge.presenter.RechargePresenter;

import kotlin.Unit;

import java.util.Iterator;
import java.util.List;

import api.ApiCallback;
import api.ApiClient;

import mvp.MvpDialog;

import adapter.PayChannelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.Analytics;
import event.EventMessage;
import pay.PayResult;

public final class NewlywedsOnlyDialog extends MvpDialog<RechargeModel, RechargeView, RechargePresenter>
        implements RechargeView {

    public ImageView ivClose;
    public ImageView ivTip;
    public ImageView ivPrice;
    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvHours;
    public TextView tvMinute;
    public TextView tvSeconds;
    public LinearLayout llCountDown;
    public AnsenTextView tvConfirm;

    public NewlywedsOnlyBean data;

    public RecyclerView rvPay;
    public PayChannelAdapter adapter;
    /**
     * Index of the chosen payment channel in the channel list. It starts at 0, which matches the
     * fallback selection in bindData.
     */
    public int selectedPos;
    /**
     * Set by startCountDown and cleared in dismiss after cancelling.
     */
    public CountDownTimer countDownTimer;

    public NewlywedsOnlyDialog(Context context, NewlywedsOnlyBean data) {
        super(context, R.style.dialog);
        this.data = data;
    }

    public static final void onCloseClick(NewlywedsOnlyDialog dialog, View view) {
        Tracker.onClick(view);
        dialog.dismiss();
    }

    /**
     * A payment needs a bound account; without one this routes to login and starts nothing.
     * Nothing happens either when the offer has no product, has no channels, or selectedPos lies
     * past the end of the channel list. Otherwise the payment uses the selected channel's pay type
     * converted to text.
     */
    public static final void onConfirmClick(NewlywedsOnlyDialog dialog, View view) {
        Tracker.onClick(view);
        if (!UserData.Companion.isBinding()) {
            dialog.getPresenter().getRouter().gotoLogin("recharge");
            return;
        }
        RechargeBean product = dialog.data.getProduct();
        if (product == null) return;
        List<PaymentChannel> list = dialog.data.getPayChannels();
        if (list != null && !list.isEmpty()) {
            if (list.size() > dialog.selectedPos) {
                dialog.getPresenter().pay(
                    product.getId(),
                    "newlyweds_only_dialog",
                    product,
                    "newlyweds_only_dialog",
                    String.valueOf(dialog.data.getPayChannels().get(dialog.selectedPos).getPayType())
                );
            }
        }
    }

    /**
     * These static accessors let NewlywedsCountDownTimer reach the countdown views and other
     * fields of a given dialog.
     */
    public static final TextView getTvMinute(NewlywedsOnlyDialog dialog) {
        return dialog.tvMinute;
    }

    public static final RechargePresenter getPresenterOf(NewlywedsOnlyDialog dialog) {
        return dialog.getPresenter();
    }

    public static final void setSelectedPos(NewlywedsOnlyDialog dialog, int selectedPos) {
        dialog.selectedPos = selectedPos;
    }

    public static final int getSelectedPos(NewlywedsOnlyDialog dialog) {
        return dialog.selectedPos;
    }

    public static final LinearLayout getLlCountDown(NewlywedsOnlyDialog dialog) {
        return dialog.llCountDown;
    }

    public static final PayChannelAdapter getAdapter(NewlywedsOnlyDialog dialog) {
        return dialog.adapter;
    }

    public static final TextView getTvHours(NewlywedsOnlyDialog dialog) {
        return dialog.tvHours;
    }

    public static final TextView getTvSeconds(NewlywedsOnlyDialog dialog) {
        return dialog.tvSeconds;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling here stops onTick and onFinish from writing to this dialog's views after it
        // is gone. Clearing the field lets a later startCountDown begin afresh.
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.countDownTimer = null;
    }

    @Override
    public void bindListeners() {
        ImageView imageView = this.ivClose;
        if (imageView != null) {
            imageView.setOnClickListener(v -> onCloseClick(this, v));
        }
        AnsenTextView ansenTextView = this.tvConfirm;
        if (ansenTextView != null) {
            ansenTextView.setOnClickListener(v -> onConfirmClick(this, v));
        }

        // The adapter exists only after initViews found the RecyclerView, so with no adapter no
        // selection listener is installed.
        PayChannelAdapter it = this.adapter;
        if (it != null) {
            it.setOnSelectListener(index -> {
                onChannelSelected(index);
                // The listener is a Kotlin function type, so the lambda must return Unit.
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Works on the presenter's channel list, which bindData filled. A tap on the already selected
     * index, or past the end, changes nothing. Otherwise every channel is cleared, the tapped one
     * is marked, and the list is handed to the adapter again to redraw.
     */
    private void onChannelSelected(int index) {
        List<PaymentChannel> list = getPresenter().getPayChannels();
        if (index <= list.size() - 1 && selectedPos != index) {
            Iterator<PaymentChannel> it = list.iterator();
            while (it.hasNext()) {
                it.next().setSelect(false);
            }
            selectedPos = index;
            list.get(index).setSelect(true);
            if (adapter != null) {
                adapter.setData(list);
            }
        }
    }

    @Override
    public void bindData() {
        NewlywedsOnlyBean data = this.data;
        List<PaymentChannel> list = data.getPayChannels();
        if (list != null && !list.isEmpty()) {
            // If the default index fits, that channel is marked and becomes selectedPos. With 3
            // channels and a default of 5, channel 0 is marked and selectedPos stays at its
            // initial 0.
            if (list.size() > data.getDefaultChannelPos()) {
                list.get(data.getDefaultChannelPos()).setSelect(true);
                selectedPos = data.getDefaultChannelPos();
            } else {
                data.getPayChannels().get(0).setSelect(true);
            }
            List<PaymentChannel> channels = getPresenter().getPayChannels();
            // The presenter keeps its own list of the same channel objects, which
            // onChannelSelected later reads and updates.
            channels.addAll(list);
            PayChannelAdapter adapter = this.adapter;
            if (adapter != null) {
                adapter.setData(list);
            }
        }
        GlideEngine.createGlideEngine().loadImage(getContext(), data.getContent_img(), ivPrice);
        GlideEngine.createGlideEngine().loadImage(getContext(), data.getTip_img(), ivTip);

        TextView textView = this.tvTitle;
        if (textView != null) {
            textView.setText(data.getTitle());
        }
        TextView textView2 = this.tvContent;
        if (textView2 != null) {
            textView2.setText(data.getContent());
        }
        // Hide the countdown when less than two seconds are left.
        long endTime = data.getEndTime() - System.currentTimeMillis();
        // endTime is the time left until the offer ends. An end that has already passed gives a
        // negative value, so the countdown row is hidden rather than started.
        if (endTime < 2000L) {
            LinearLayout linearLayout = this.llCountDown;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            startCountDown(endTime);
        }
    }

    @Override
    public void initViews() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_newlyweds_only);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivTip = (ImageView) findViewById(R.id.iv_tip);
        ivPrice = (ImageView) findViewById(R.id.iv_price);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvHours = (TextView) findViewById(R.id.tv_hours);
        tvMinute = (TextView) findViewById(R.id.tv_minute);
        tvSeconds = (TextView) findViewById(R.id.tv_seconds);
        tvConfirm = (AnsenTextView) findViewById(R.id.tv_confirm);
        rvPay = (RecyclerView) findViewById(R.id.rv_pay);
        llCountDown = (LinearLayout) findViewById(R.id.ll_count_down);

        RecyclerView recyclerView = this.rvPay;
        if (recyclerView != null) {
            // Channels are laid out two per row.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
            PayChannelAdapter payAdapter = new PayChannelAdapter();
            this.adapter = payAdapter;
            recyclerView.setAdapter(payAdapter);
        }
    }

    public final void startCountDown(long timeMillis) {
        // The timer ticks every second for timeMillis and reads its views through this dialog.
        countDownTimer = new NewlywedsCountDownTimer(timeMillis, this);
        countDownTimer.start();
    }

    @Override
    public void onChannelChanged(int position) {
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public void onPayResult(String resultStatus, String memo) {
        hideLoading();
        // Only these two status strings count as success. Any other value, null included, is
        // treated as a failure, and its memo is sent to analytics.
        if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
            Analytics.getInstance().trackEvent("pay_success_android", new JSONObject());
            ToastUtil.INSTANCE.showToast("支付成功");
            dismiss();

        } else {
            try {
                Analytics.getInstance().trackEvent("pay_fail_android", new JSONObject()
                        .put("fail_reason", memo));
            } catch (JSONException e) {
                // Checked JSON errors are rethrown unchecked.
                throw new IllegalStateException(e);
            }
            ToastUtil.INSTANCE.showToast("支付失败");
        }
    }

    @Override
    public <T> void onEvent(EventMessage<T> event) {
        // Events are handled by code. 101 carries raw payment result data to parse and submit, 103
        // reports success, and 104 reports failure with an optional PaymentsP response. Other
        // codes are ignored.
        if (event.getCode() == 101) {
            RechargetResultP rawData = (RechargetResultP) event.getData();
            // Missing data is reported as a failure and leaves the presenter's paying flag as it
            // was.
            if (rawData == null) {
                try {
                    Analytics.getInstance().trackEvent("pay_fail_payinfo", new JSONObject()
                            .put("fail_reason", "payInfo为空"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                ToastUtil.INSTANCE.showToast("支付失败");
                return;
            }
            PayResult payResult = new PayResult(rawData.getResult());
            String resultStatus = payResult.getResultStatus();
            // The parsed status, memo and result are uploaded to analytics before the result is
            // submitted to the presenter.
            getPresenter().setPaying(false);
            JSONObject obj = new JSONObject();
            try {
                obj.put("resultStatus", resultStatus);
                obj.put("memo", payResult.getMemo());
                obj.put("result", payResult.getResult());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Analytics.getInstance().trackEvent("pay_result_upload", obj);
            RechargePresenter presenter = getPresenter();
            String memo = payResult.getMemo();
            // A null memo is replaced by an empty string before submission.
            if (memo == null) {
                memo = "";
            }
            presenter.submitPayResult(rawData, resultStatus, memo);
            // Two seconds after submitting, the privilege data is requested again. The no-argument
            // Handler posts to the looper of the calling thread.
            new Handler().postDelayed(() -> requestUserInfo(), 2000);
        } else {
            if (event.getCode() == 103) {
                getPresenter().setPaying(false);
                ToastUtil.INSTANCE.showToast("支付成功");
                Analytics.getInstance().trackEvent("pay_success_android", new JSONObject());
                dismiss();
            } else {
                if (event.getCode() == 104) {
                    getPresenter().setPaying(false);
                    hideLoading();
                    ToastUtil.INSTANCE.showToast("支付失败");
                    Object rawData = event.getData();
                    PaymentsP data = rawData instanceof PaymentsP ? (PaymentsP) rawData : null;
                    try {
                        // With no PaymentsP or no response the value is null, and org.json's put
                        // with a null value leaves the key out, so an empty object is sent.
                        Analytics.getInstance().trackEvent("pay_fail_android", new JSONObject()
                                .put("fail_reason", data != null && data.getResp() != null
                                        ? data.getResp().message : null));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /**
     * Fires the privilege request and ignores its result; no callback reports success or failure
     * to the dialog.
     */
    public static final void requestUserInfo() {
        ApiClient.Companion.getInstance()
                .getPrivilege()
                .enqueue(new ApiCallback<BaseBean>(null) {
                    @Override
                    public void onResult(BaseBean data, String msg) {
                        // The response is not used.
                    }
                });
    }

    @Override
    public RechargePresenter createPresenter() {
        Context context = getContext();
        return new RechargePresenter(context);
    }
}
