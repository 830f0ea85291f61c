/*
 * Collects a refund request. It prefills the order number and amount from an optional RefundBean
 * extra and the app name from the app config, lets the user pick a reason from a fixed list, and
 * checks the form before passing a JSON body to RefundPresenter. The presenter answers through the
 * RefundView callbacks, and only onRefundSuccess acts on this screen, by showing a toast and
 * closing it. A help link opens a SystemChatDialog. initData and initListener use the title-bar
 * fields without null checks, so findViews must have set them first.
 */
package com.zenletec.wd.me.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ansen.shape.AnsenEditText;
import com.ansen.shape.AnsenTextView;
import com.bytedance.applog.tracker.Tracker;
import com.zenletec.wd.common.base.BaseMvpActivity;
import com.zenletec.wd.common.bean.RefundBean;
import com.zenletec.wd.common.util.ToastUtil;
import com.zenletec.wd.common.view.picker.OptionPicker;
import com.zenletec.wd.me.R;
import com.zenletec.wd.me.model.RefundModel;
import com.zenletec.wd.me.presenter.RefundPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dialog.SystemChatDialog;

import org.json.JSONException;
import org.json.JSONObject;

import contract.RefundView;

import analytics.Analytics;

public final class RefundActivity extends BaseMvpActivity<RefundModel, RefundView, RefundPresenter> implements RefundView {
    public static final Companion Companion = new Companion();
    /**
     * Intent extra key for the RefundBean. Companion.start writes it and initData reads it.
     */
    public static final String EXTRA_DATA = "data_content";
    public Map<Integer, View> viewCache;
    public RefundBean refundBean;
    public TextView txtTopCenter;
    public ImageView ivTopStart;
    public View vTopStart;

    public RefundActivity() {
        super();
        this.viewCache = new LinkedHashMap();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund;
    }

    @Override
    public RefundPresenter createPresenter() {
        return new RefundPresenter(this);
    }

    @Override
    public void initData() {
        Serializable serializableExtra = getIntent().getSerializableExtra(EXTRA_DATA);
        // A missing extra, or one of another type, yields null. The order and amount fields are
        // then left for the user to fill in.
        refundBean = serializableExtra instanceof RefundBean ? (RefundBean) serializableExtra : null;

        TextView textView = txtTopCenter;
        textView.setText(getString(R.string.string_refund_title));

        ImageView imageView = ivTopStart;
        imageView.setImageResource(R.mipmap.icon_back);

        // Prefills only when a bean arrived; the app name below is filled in either way.
        if (refundBean != null) {
            ((AnsenEditText) findCachedView(R.id.et_order)).setText(refundBean.getOutTradeNo());
            ((TextView) findCachedView(R.id.tv_money)).setText(refundBean.getCashFee());
        }

        ((AnsenEditText) findCachedView(R.id.et_app_name)).setText(Analytics.getInstance().getAppConfig().appName);
    }

    @Override
    public void initListener() {
        View vTopStart = this.vTopStart;
        vTopStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RefundActivity.onBackClick(RefundActivity.this, view);
            }
        });

        ((AnsenTextView) findCachedView(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RefundActivity.onConfirmClick(RefundActivity.this, view);
            }
        });

        ((TextView) findCachedView(R.id.tv_system_chat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RefundActivity.onSystemChatClick(RefundActivity.this, view);
            }
        });

        ((RelativeLayout) findCachedView(R.id.rl_cause)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RefundActivity.onCauseClick(RefundActivity.this, view);
            }
        });
    }

    @Override
    public void findViews() {
        txtTopCenter = findCachedView(R.id.title_top).findViewById(R.id.txt_top_center);

        ivTopStart = findCachedView(R.id.title_top).findViewById(R.id.iv_top_start);

        vTopStart = findCachedView(R.id.title_top).findViewById(R.id.view_top_start);
    }

    @Override
    public void onRefundSuccess() {
        ToastUtil.INSTANCE.showToast("退款申请成功，系统将在24小时内处理完成");
        // Closes the form once the presenter reports success, so a second submission needs a new
        // screen.
        finish();
    }

    @Override
    public void onRefundListLoaded() {
    }

    /**
     * Same caching lookup as the other screens: only non-null views are stored, so an absent id is
     * searched again on each call.
     */
    public View findCachedView(int i) {
        Map<Integer, View> map = viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                map.put(Integer.valueOf(i), view);
            } else {
                view = null;
            }
        }
        return view;
    }

    public static final void onBackClick(RefundActivity activity, View view) {
        Tracker.onClick(view);
        activity.finish();
    }

    public static final void onConfirmClick(RefundActivity activity, View view) {
        Tracker.onClick(view);
        activity.submitRefund();
    }

    public static final void onSystemChatClick(RefundActivity activity, View view) {
        Tracker.onClick(view);
        // Shows the dialog in this activity's fragment manager under the tag system_chat.
        new SystemChatDialog().show(activity.getSupportFragmentManager(), "system_chat");
    }

    public static final void onCauseClick(RefundActivity activity, View view) {
        Tracker.onClick(view);
        activity.showCausePicker();
    }

    public final void showCausePicker() {
        // Three fixed reasons. The chosen string is copied into tv_cause and later sent verbatim
        // as RefundReason.
        List<String> list = new ArrayList<>();
        list.add("七天无理由");
        list.add("功能不好用");
        list.add("没注意付款提醒");
        OptionPicker<String> optionPicker = new OptionPicker<>(this, list);
        // This only positions the wheel; tv_cause is written only by the listener below.
        optionPicker.setSelectedIndex(0);
        optionPicker.setLineSpaceMultiplier(3.0f);
        optionPicker.setDividerColor(-5329234);
        optionPicker.setCycleEnabled(false);
        optionPicker.setTopLineColor(-8497151);
        optionPicker.setSubmitTextColor(-8497151);
        optionPicker.setSelectedTextColor(-13421773);
        optionPicker.setDividerVisible(true);
        optionPicker.setUnselectedTextColor(-6710887);
        optionPicker.setOnItemSelectedListener(new OptionPicker.OnItemSelectedListener<String>() {
            @Override
            public final void onItemSelected(int index, String cause) {
                RefundActivity.onCauseSelected(RefundActivity.this, index, cause);
            }
        });
        optionPicker.show();
    }

    public static final void onCauseSelected(RefundActivity activity, int index, String cause) {
        ((AnsenTextView) activity.findCachedView(R.id.tv_cause)).setText(cause.toString());
    }

    public final void submitRefund() {
        // The checks run in a fixed order (order, name, phone, cause) and stop at the first empty
        // field with a toast, so one tap shows at most one prompt. String.valueOf turns a null
        // text into the string "null", which is not empty.
        String order = String.valueOf(((AnsenEditText) findCachedView(R.id.et_order)).getText());
        if (TextUtils.isEmpty(order)) {
            ToastUtil.INSTANCE.showToast("请输入订单号");
            return;
        }
        String name = String.valueOf(((AnsenEditText) findCachedView(R.id.et_name)).getText());
        if (TextUtils.isEmpty(name)) {
            ToastUtil.INSTANCE.showToast("请输入称呼");
            return;
        }
        String phone = String.valueOf(((AnsenEditText) findCachedView(R.id.et_phone)).getText());
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.INSTANCE.showToast("请输入手机号");
            return;
        }
        // The cause is read from the label the picker writes to. An unset label is empty and stops
        // the submission here.
        String cause = ((AnsenTextView) findCachedView(R.id.tv_cause)).getText().toString();
        if (TextUtils.isEmpty(cause)) {
            ToastUtil.INSTANCE.showToast("请选择退款原因");
            return;
        }
        String appCode = Analytics.getInstance().getAppConfig().appCode;
        // The only optional field. It is not checked, so an empty string is sent when nothing was
        // typed.
        String content = String.valueOf(((AnsenEditText) findCachedView(R.id.et_other_content)).getText());
        // The key names, with their exact spelling and case, form the request body, so renaming
        // any of them changes the payload the presenter sends.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("outTradeNo", order);
            jSONObject.put("nickName", name);
            jSONObject.put("phoneNum", phone);
            jSONObject.put("RefundReason", cause);
            jSONObject.put("appCode", appCode);
            jSONObject.put("otoher", content);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Hands the body to the presenter; success comes back through onRefundSuccess.
        getPresenter().submitRefund(jSONObject);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Stores refundBean under EXTRA_DATA. A null bean is allowed, because initData treats a
         * missing extra as null and skips the prefill.
         */
        public final void start(Context context, RefundBean refundBean) {
            Intent intent = new Intent(context, RefundActivity.class);
            intent.putExtra(getExtraKey(), refundBean);
            context.startActivity(intent);
        }

        public final String getExtraKey() {
            return RefundActivity.EXTRA_DATA;
        }
    }
}
