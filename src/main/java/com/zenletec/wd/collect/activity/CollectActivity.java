/*
 * Shows the saved-records screen. The nested start helper launches this activity with a plain
 * intent. getLayoutId names the activity_collect layout, initListener registers nothing, and
 * initView, when called, puts a fresh CollectFragment into the frame_content container.
 */
package com.zenletec.wd.collect.activity;

import android.content.Context;
import android.content.Intent;

import com.zenletec.wd.collect.R;
import com.zenletec.wd.common.base.BaseActivity;

import fragment.CollectFragment;

/**
 * 我的收藏
 */
public final class CollectActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, CollectActivity.class));
        }
    }

    public CollectActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        CollectFragment colleFragment = new CollectFragment();
        // replace removes any fragment already in frame_content, so a second initView call still
        // leaves only one CollectFragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, colleFragment).commit();
    }
}
