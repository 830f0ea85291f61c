/*
 * Shows a purchase screen for recharge products. initView builds two tab pages, and initData reads
 * the launch source from the intent and asks the presenter to load data. The presenter then calls
 * onRechargeDataLoaded, which picks one of two layouts from the loaded data and fills the tab
 * pages. Taps on the pay buttons pass a product id to the presenter's payByAli, and the outcome
 * comes back through onEvent as a message with code 101. A three-second countdown keeps the close
 * control hidden until it ends, and every view lookup goes through findCachedView.
 */
package com.zenletec.wd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ansen.shape.AnsenTextView;
import com.zenletec.wd.common.base.BaseMvpActivity;
import com.zenletec.wd.common.bean.RechargeBean;
import com.zenletec.wd.common.bean.RechargeP;
import com.zenletec.wd.common.util.GlideEngine;
import com.zenletec.wd.common.util.ToastUtil;
import com.zenletec.wd.common.view.tablayout.SlidingTabLayout;
import com.zenletec.wd.model.RechargeModel;
import com.zenletec.wd.presenter.RechargePresenter;
import com.zenletec.wd.recharge.R;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import adapter.RechargeAdapter;

import fragment.EvaluateFragment;
import fragment.PrivilegeFragment;
import adapter.TabPagerAdapter;
import event.EventMessage;
import pay.PayResult;
import com.bytedance.applog.tracker.Tracker;
import com.zenletec.wd.common.bean.RechargetResultP;
import com.zenletec.wd.view.RechargeView;

public final class RechargeActivity extends BaseMvpActivity<RechargeModel, RechargeView, RechargePresenter> implements RechargeView {
    /**
     * Maps view ids to the views found by findCachedView; it is created on the first lookup.
     */
    public HashMap<Integer, View> viewCache;

    /**
     * buildHighlightText attaches this span to the first 《…》 range of a description and
     * privacyPolicySpan to the last range.
     */
    public ClickableSpan userAgreementSpan = new UserAgreementSpan();

    public ClickableSpan privacyPolicySpan = new PrivacyPolicySpan();

    /**
     * startCountDown sets this and onCountDownFinished clears it, so onDestroy cancels only a
     * timer that is still running.
     */
    public CountDownTimer countDownTimer;

    /**
     * Created in initView and filled in onRechargeDataLoaded, so that callback needs initView to
     * have run first.
     */
    public PrivilegeFragment privilegeFragment;

    public EvaluateFragment evaluateFragment;

    public TabPagerAdapter mAdapter;

    /**
     * Set only when onRechargeDataLoaded shows the product grid. It stays null in the single-offer
     * layout, where the tv_recharge handler then does nothing.
     */
    public RechargeAdapter rechargeAdapter;

    /**
     * Intent extra key: Launcher.start stores the launch source under it and initData reads it
     * back. It is a mutable static, so a change affects both sides.
     */
    public static String fromKey = "come_from";

    public static final Launcher LAUNCHER = new Launcher();

    public static final String getFromKeyValue() {
        return fromKey;
    }

    @Override
    public RechargePresenter createPresenter() {
        return new RechargePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_user_recharge;

    }

    @Override
    public void initView() {
        // Tabs follow addFragment order, privileges first and then reviews, each titled from a
        // string resource.
        mAdapter = new TabPagerAdapter(getSupportFragmentManager());
        privilegeFragment = new PrivilegeFragment();
        evaluateFragment = new EvaluateFragment();
        mAdapter.addFragment(privilegeFragment, getString(R.string.string_privilege));
        mAdapter.addFragment(evaluateFragment, getString(R.string.string_evaluate));
        ViewPager viewpager = (ViewPager) findCachedView(R.id.viewpager);
        viewpager.setCurrentItem(2);
        viewpager.setAdapter(mAdapter);
        ((SlidingTabLayout) findCachedView(R.id.slidingTabLayout)).setViewPager(viewpager);

    }

    @Override
    public void initData() {

        // A missing extra becomes an empty string, so neither the presenter nor the comparison
        // below sees null. Only "vip_entry_3" requests type "1"; any other source, the empty one
        // included, requests "2".
        String strType = getIntent().getStringExtra(LAUNCHER.getFromKey());
        if (strType == null) strType = "";
        getPresenter().setFrom(strType);
        String vipType = TextUtils.equals(strType, "vip_entry_3") ? "1" : "2";
        getPresenter().loadRechargeData(vipType);
        // The countdown starts at once and does not wait for the data load to finish.
        startCountDown();
    }

    @Override
    public void initListener() {
        // onCountDownFinished is the only place that makes this tap area visible, so it cannot
        // close the screen during the first three seconds.
        findCachedView(R.id.view_top_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                finish();
            }
        });
        // Used in the single-offer layout. It always pays for the first product, and with an empty
        // list the tap does nothing.
        findCachedView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                List<RechargeBean> products = getPresenter().getProducts();
                if (products.size() > 0) {
                    RechargeBean rechargeBean = products.get(0);
                    getPresenter().payByAli(rechargeBean.getId());
                }
            }
        });
        // Used in the grid layout. It pays for whichever bean the adapter reports as selected, and
        // does nothing when there is no adapter or no selection.
        findCachedView(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                RechargeAdapter rechargeAdapter = RechargeActivity.this.rechargeAdapter;
                if (rechargeAdapter != null) {
                    RechargeBean selected = rechargeAdapter.getSelectedBean();
                    if (selected != null) {
                        getPresenter().payByAli(selected.getId());
                    }
                }
            }
        });
    }

    @Override
    public <T> void onEvent(EventMessage<T> event) {
        // 101: payment result
        if (event.getCode() == 101) {
            RechargetResultP result = (RechargetResultP) event.getData();
            String code = result == null ? null : new PayResult(result.getResult()).getResultStatus();
            // The paying flag is cleared for every outcome, including a null result, before any
            // toast is shown.
            getPresenter().setPaying(false);
            // A null result object gives a null status and counts as failure. Only status "9000"
            // or "8000" counts as success and closes the screen; any other status shows the
            // failure toast and keeps the screen open.
            if (code == null) {
                ToastUtil.INSTANCE.showToast("支付失败");
            } else if ((TextUtils.equals(code, "9000")) || TextUtils.equals(code, "8000")) {
                ToastUtil.INSTANCE.showToast("支付成功");
                finish();
            } else {
                ToastUtil.INSTANCE.showToast("支付失败");
            }
        }
    }

    @Override
    public void onRechargeItemSelected(int position) {
        // position indexes the presenter's product list directly, so it must match the adapter's
        // order.
        RechargeBean rechargeBean = getPresenter().getProducts().get(position);
        TextView tvItemContent = (TextView) findCachedView(R.id.tv_item_content);
        Intrinsics.checkNotNullExpressionValue(tvItemContent, "tv_item_content");
        // An empty or null description hides the text. Otherwise its 《…》 ranges are made tappable,
        // or the text is shown plain when buildHighlightText returns null.
        if (TextUtils.isEmpty(rechargeBean.getDescription())) {
            tvItemContent.setVisibility(View.GONE);
        } else {
            tvItemContent.setVisibility(View.VISIBLE);
            SpannableString spannableString = buildHighlightText(rechargeBean.getDescription());
            if (spannableString == null) {
                tvItemContent.setText(rechargeBean.getDescription());
                return;
            }
            // LinkMovementMethod routes taps to the ClickableSpans; without it the ranges would
            // only be coloured.
            tvItemContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvItemContent.setText(spannableString);
        }
    }

    @Override
    public void onRechargeDataLoaded() {
        RechargeP data = getPresenter().getRechargeData();
        // The image URL is used only when it is non-empty. Otherwise the bundled image is shown.
        if (!TextUtils.isEmpty(data != null ? data.getBackgroundUrl() : null)) {
            ImageView ivAdvertising = (ImageView) findCachedView(R.id.iv_advertising);
            GlideEngine.createGlideEngine().loadImage(this, data.getBackgroundUrl(), ivAdvertising);
        } else {
            ((ImageView) findCachedView(R.id.iv_advertising)).setImageResource(R.mipmap.icon_vip_nei_advertising);
        }
        // Null data, or a showPage other than 1, shows the three-column product grid, so showPage
        // 0 gives the grid. showPage 1 shows the single-offer layout built from the first product.
        if ((data == null || data.getShowPage() != 1)) {
            LinearLayout llRecharge = (LinearLayout) findCachedView(R.id.ll_recharge);
            Intrinsics.checkNotNullExpressionValue(llRecharge, "ll_recharge");
            llRecharge.setVisibility(View.VISIBLE);
            RelativeLayout llNewUser = (RelativeLayout) findCachedView(R.id.ll_new_user);
            Intrinsics.checkNotNullExpressionValue(llNewUser, "ll_new_user");
            llNewUser.setVisibility(View.GONE);
            RecyclerView rvRecharge = (RecyclerView) findCachedView(R.id.rv_recharge);
            rvRecharge.setLayoutManager(new GridLayoutManager(rvRecharge.getContext(), 3));
            // A new adapter is made on each load. getRechargeList marks and describes the default
            // item before the adapter receives the list.
            this.rechargeAdapter = new RechargeAdapter(getPresenter());
            rvRecharge.setAdapter(this.rechargeAdapter);
            this.rechargeAdapter.setData(getRechargeList());
        } else {
            LinearLayout llRecharge = (LinearLayout) findCachedView(R.id.ll_recharge);
            Intrinsics.checkNotNullExpressionValue(llRecharge, "ll_recharge");
            llRecharge.setVisibility(View.GONE);
            RelativeLayout llNewUser = (RelativeLayout) findCachedView(R.id.ll_new_user);
            Intrinsics.checkNotNullExpressionValue(llNewUser, "ll_new_user");
            llNewUser.setVisibility(View.VISIBLE);
            // With no products, the single-offer texts are left as they were.
            if (getPresenter().getProducts().size() > 0) {
                RechargeBean rechargeBean = getPresenter().getProducts().get(0);
                TextView tvContent = (TextView) findCachedView(R.id.tv_content);
                Intrinsics.checkNotNullExpressionValue(tvContent, "tv_content");
                tvContent.setText(rechargeBean.getDescriptionExt());
                SpannableString spannableString = buildHighlightText(rechargeBean.getDescription());
                TextView tvTip = (TextView) findCachedView(R.id.tv_tip);
                Intrinsics.checkNotNullExpressionValue(tvTip, "tv_tip");
                if (spannableString == null) {
                    tvTip.setText(rechargeBean.getDescription());
                } else {
                    tvTip.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTip.setText(spannableString);
                }
            }
        }

        // Both layouts reach these lines, so the tab pages are refreshed on every load.
        privilegeFragment.setPrivileges(getPresenter().getPrivileges());
        evaluateFragment.setReviews(getPresenter().getReviews());
    }

    public final List<RechargeBean> getRechargeList() {
        // The selected flag is set on the bean at the chosen index of the list the presenter
        // returns, and that list goes to the adapter.
        List<RechargeBean> list = getPresenter().getProducts();
        int defaultSelected = 0;
        RechargeP data = getPresenter().getRechargeData();
        if (data != null) {
            defaultSelected = data.getDefaultSelected();
        }

        // An index not below the list size falls back to 0. For example, defaultSelected 5 with 3
        // products selects item 0. An empty list has nothing to select.
        defaultSelected = list.size() > defaultSelected ? defaultSelected : 0;


        if (!list.isEmpty()) {
            list.get(defaultSelected).set_selected(true);
            onRechargeItemSelected(defaultSelected);
        }
        return list;
    }

    public final void startCountDown() {
        // Runs for 3 s and ticks every 1 s; onDestroy cancels it.
        countDownTimer = new CountDownTimer(3 * 1000L, 1000L) {
            @Override // android.os.CountDownTimer
            public void onTick(long millisUntilFinished) {
                // Whole seconds are rounded down and one is added. For example, 2998 ms left gives
                // 2 + 1, so the label reads 3.
                long time = millisUntilFinished / 1000;
                TextView tvCustdown = (TextView) findCachedView(R.id.tv_custdown);
                Intrinsics.checkNotNullExpressionValue(tvCustdown, "tv_custdown");
                tvCustdown.setText(String.valueOf(time + 1));
            }

            @Override // android.os.CountDownTimer
            public void onFinish() {
                RechargeActivity.this.onCountDownFinished();
            }
        }.start();
    }

    /**
     * Each span runs from a 《 up to and including its 》. For example, 《 at 3 and 》 at 7 gives the
     * range 3 to 8. The first pair gets the user-agreement span and the last pair the privacy
     * span, each coloured #2196F3, and with a single pair both spans cover the same range. Without
     * the brackets indexOf returns -1, setSpan throws, and the catch returns null, so callers fall
     * back to plain text.
     */
    public final SpannableString buildHighlightText(String str) {
        try {
            SpannableString spannableString = new SpannableString(str);
            String spannableClickString = spannableString.toString();
            // SPAN_EXCLUSIVE_INCLUSIVE: text inserted at the span's end would extend the link.
            spannableString.setSpan(userAgreementSpan, spannableClickString.indexOf("《"), spannableClickString.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), spannableClickString.indexOf("《"), spannableClickString.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(privacyPolicySpan, spannableClickString.lastIndexOf("《"), spannableClickString.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), spannableClickString.lastIndexOf("《"), spannableClickString.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null once it has finished, so only a running countdown is cancelled; this
        // keeps onFinish from touching the views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public final void onCountDownFinished() {
        // The finished timer is dropped. The close icon and the tap area over it appear only now.
        countDownTimer = null;
        // This cast needs tv_custdown to be an AnsenTextView in the layout, while onTick reads it
        // only as a TextView.
        AnsenTextView tvCustdown = (AnsenTextView) findCachedView(R.id.tv_custdown);
        Intrinsics.checkNotNullExpressionValue(tvCustdown, "tv_custdown");
        tvCustdown.setVisibility(View.GONE);
        ImageView ivClose = (ImageView) findCachedView(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue(ivClose, "iv_close");
        ivClose.setVisibility(View.VISIBLE);
        View viewTopRight = findCachedView(R.id.view_top_right);
        Intrinsics.checkNotNullExpressionValue(viewTopRight, "view_top_right");
        viewTopRight.setVisibility(View.VISIBLE);
    }

    /**
     * A null from findViewById is stored as well, but a stored null reads back as a miss, so such
     * ids are searched again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Hides the extra key from callers that start the screen; both arguments must be non-null.
     */
    public static final class Launcher {
        public final String getFromKey() {
            return RechargeActivity.getFromKeyValue();
        }

        public final void start(Context context, String from) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(from, "from");
            Intent intent = new Intent(context, RechargeActivity.class);
            // initData reads this source string back to choose the product type it requests.
            intent.putExtra(getFromKey(), from);
            context.startActivity(intent);
        }
    }
}
