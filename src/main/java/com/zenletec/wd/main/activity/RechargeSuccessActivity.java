/*
 * Shows the payment-success screen and draws the VIP state twice. The first time is at once in
 * initView, from the user data already held. The second is after initData fetches the user data
 * again and stores it through Analytics. A non-zero error code from that fetch leaves the first
 * state on screen.
 */
package com.zenletec.wd.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenletec.wd.common.base.BaseActivity;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.main.R;

import analytics.Analytics;
import api.ApiCallback;
import api.ApiClient;

/**
 * Says the payment succeeded and shows the user's VIP state, as the backend reports it.
 */
public final class RechargeSuccessActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    public void initView() {
        findViewById(R.id.view_top_start).setOnClickListener(v -> finish());
        // Drawn from the data already held, so the label is filled while the fetch runs.
        showVipState();
    }

    @Override
    public void initData() {
        // The payment has just changed the user's state on the server: load it again.
        ApiClient.Companion.getInstance().fetchUserData().enqueue(new ApiCallback<UserData>() {
            @Override
            public void onResult(UserData data, String message) {
                if (data.getErrorCode() == 0) {
                    Analytics.getInstance().setUserData(data);
                    // Redrawn only after setUserData has stored the new data.
                    showVipState();
                }
            }
        });
    }

    private void showVipState() {
        ((TextView) findViewById(R.id.tv_vip_state)).setText(
                UserData.Companion.isVip() ? R.string.recharge_vip_on : R.string.recharge_vip_off);
    }

    public static final class Companion {
        public void start(Context context) {
            context.startActivity(new Intent(context, RechargeSuccessActivity.class));
        }
    }
}
