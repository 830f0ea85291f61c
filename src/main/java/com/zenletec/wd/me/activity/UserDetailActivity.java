/*
 * Fills the user detail screen once, in initData, from the UserData singleton: the title, the user
 * id, a VIP mark and the phone binding. Nothing else in this class sets these texts.
 */
package com.zenletec.wd.me.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenletec.wd.common.base.BaseActivity;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.me.R;

/**
 * The signed-in user's data: id, membership and phone binding.
 */
public final class UserDetailActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final void start(Context context) {
            context.startActivity(new Intent(context, UserDetailActivity.class));
        }
    }

    @Override
    public int getTitleBarId() {
        return R.id.title_top;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.txt_top_center)).setText(R.string.string_user_detail_title);
        ((TextView) findViewById(R.id.tv_detail_id)).setText(getString(R.string.string_user_id, String.valueOf(UserData.Companion.getInstance().getUserId())));
        ((TextView) findViewById(R.id.tv_detail_vip)).setText(getString(R.string.string_user_vip, UserData.Companion.isVip() ? "VIP" : "-"));
        ((TextView) findViewById(R.id.tv_detail_binding)).setText(getString(R.string.string_user_binding, UserData.Companion.isBinding() ? String.valueOf(UserData.Companion.getInstance().getPhone()) : "未绑定"));
    }
}
