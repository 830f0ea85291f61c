/*
 * Shows the app's icon, name and version on an about screen. The title bar's back control finishes
 * the activity, and two rows open the user and privacy policies through the analytics router. Two
 * hidden five-tap gestures live here: tapping the icon five times toasts the current user id, and
 * tapping the title five times flips KLog output and says which way it switched. initData and
 * initListener use the title-bar fields that findViews sets, and they null-check those fields.
 */
package com.zenletec.wd.me.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.zenletec.wd.common.base.BaseActivity;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.common.util.ToastUtil;
import com.zenletec.wd.common.util.log.KLog;
import com.zenletec.wd.me.R;

import java.util.LinkedHashMap;
import java.util.Map;

import analytics.Analytics;

public final class AboutMeActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    /**
     * Caches views by resource id so that repeated lookups skip findViewById; see findCachedView.
     */
    public Map<Integer, View> viewCache;
    public TextView txtTopCenter;
    /**
     * Starts from KLog's current setting, so the first five-tap toggle flips the real state rather
     * than an assumed default.
     */
    public boolean debugLogEnabled;
    /**
     * Both tap counters belong to this activity instance and start at zero in each new instance.
     */
    public int debugTapCount;
    public int userIdTapCount;
    public ImageView ivTopStart;
    public View viewTopStart;

    public AboutMeActivity() {
        super();
        this.viewCache = new LinkedHashMap();
        this.debugLogEnabled = KLog.INSTANCE.getIS_SHOW_LOG();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_me;
    }

    @Override
    public void initData() {
        ((ImageView) findCachedView(R.id.iv_launcher)).setImageResource(Analytics.getInstance().getAppConfig().iconRes);
        ((TextView) findCachedView(R.id.tv_name)).setText(Analytics.getInstance().getAppConfig().appName);
        ((TextView) findCachedView(R.id.tv_version)).setText(Analytics.getInstance().getAppConfig().versionName);
        ImageView imageView = this.ivTopStart;
        if (imageView != null) {
            imageView.setImageResource(R.mipmap.icon_back);
        }
        TextView textView = this.txtTopCenter;
        if (textView != null) {
            String string = getString(R.string.string_about_me);
            textView.setText(string);
        }
    }

    @Override
    public void initListener() {
        View view = this.viewTopStart;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutMeActivity.onBackClick(AboutMeActivity.this, view);
                }
            });
        }
        ((RelativeLayout) findCachedView(R.id.rl_user_agremment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutMeActivity.onUserPolicyClick(view);
            }
        });
        ((RelativeLayout) findCachedView(R.id.rl_privacy_agremment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutMeActivity.onPrivacyPolicyClick(view);
            }
        });

        ((ImageView) findCachedView(R.id.iv_launcher)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutMeActivity.onUserIdTapClick(AboutMeActivity.this, view);
            }
        });
        // DEBUG log开关：在标题区域点击5次，切换KLog开关
        TextView textView = this.txtTopCenter;
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutMeActivity.onDebugTapClick(AboutMeActivity.this, view);
                }
            });
        }
    }

    @Override
    public void findViews() {
        // All three lookups go through the same cached title_top container, and each child is
        // searched for inside that container, not across the whole layout.
        this.viewTopStart = findCachedView(R.id.title_top).findViewById(R.id.view_top_start);
        this.ivTopStart = findCachedView(R.id.title_top).findViewById(R.id.iv_top_start);
        this.txtTopCenter = findCachedView(R.id.title_top).findViewById(R.id.txt_top_center);
    }

    /**
     * Looks up an id in the cache and falls back to findViewById. Only non-null results are
     * cached, so an id that is absent is searched again on every call and yields null.
     */
    public View findCachedView(int i) {
        Map<Integer, View> mapViewCache = this.viewCache;
        View view = mapViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = findViewById(i);
            if (view2 != null) {
                mapViewCache.put(Integer.valueOf(i), view2);
                view = view2;
            } else {
                view = null;
            }
        }
        return view;
    }

    public static final void onBackClick(AboutMeActivity activity, View view) {
        // Every click handler here reports the click to Tracker before it acts.
        Tracker.onClick(view);
        activity.finish();
    }

    public static final void onUserPolicyClick(View view) {
        Tracker.onClick(view);
        Analytics.getInstance().getRouter().gotoUserPolicy(1);
    }

    public static final void onPrivacyPolicyClick(View view) {
        Tracker.onClick(view);
        // Both policy rows make the same router call and differ only in this argument.
        Analytics.getInstance().getRouter().gotoUserPolicy(2);
    }

    public static final void onUserIdTapClick(AboutMeActivity activity, View view) {
        Tracker.onClick(view);
        activity.userIdTapCount++;
        // Taps 1 to 4 do nothing. The fifth tap resets the count to 0 and shows the toast, so a
        // sixth tap starts a new round at 1.
        if (activity.userIdTapCount >= 5) {
            activity.userIdTapCount = 0;
            ToastUtil.INSTANCE.showToast(String.valueOf(UserData.Companion.getInstance().getUserId()));
        }
    }

    public static final void onDebugTapClick(AboutMeActivity activity, View view) {
        Tracker.onClick(view);
        activity.debugTapCount++;
        if (activity.debugTapCount >= 5) {
            activity.debugTapCount = 0;
            // Flips the stored flag before passing it to KLog.init, so the toast below reports the
            // new state.
            activity.debugLogEnabled = !activity.debugLogEnabled;
            KLog.INSTANCE.init(activity.debugLogEnabled);
            if (activity.debugLogEnabled) {
                ToastUtil.INSTANCE.showToast("已开启DEBUG-LOG");
            } else {
                ToastUtil.INSTANCE.showToast("已关闭DEBUG-LOG");
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Starts the screen with no extras. No FLAG_ACTIVITY_NEW_TASK is set, so callers should
         * pass an Activity context.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, AboutMeActivity.class));
        }
    }
}
