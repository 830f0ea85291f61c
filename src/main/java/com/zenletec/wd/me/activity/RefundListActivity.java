/*
 * Lists the user's refund requests in a RecyclerView backed by the refund list that
 * RefundPresenter holds. findViews builds the adapter with the presenter's current list. Every
 * onResume asks the presenter to reload, and onRefundListLoaded then toggles the empty placeholder
 * and hands the refreshed list back to the adapter. Only the title bar's back control is wired,
 * and it finishes the activity.
 */
package com.zenletec.wd.me.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.zenletec.wd.common.base.BaseMvpActivity;
import com.zenletec.wd.me.R;
import com.zenletec.wd.me.model.RefundModel;
import com.zenletec.wd.me.presenter.RefundPresenter;

import adapter.RefundAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

import contract.RefundView;

public final class RefundListActivity extends BaseMvpActivity<RefundModel, RefundView, RefundPresenter> implements RefundView {
    public static final Companion Companion = new Companion();
    public RefundAdapter adapter;
    public Map<Integer, View> viewCache;
    public TextView txtTopCenter;
    public ImageView ivTopStart;
    public View vTopStart;

    public RefundListActivity() {
        super();
        this.viewCache = new LinkedHashMap();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_list;
    }

    @Override
    public RefundPresenter createPresenter() {
        return new RefundPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not just on first start, so the list is fetched again each time
        // the screen returns to the foreground.
        getPresenter().loadRefundList();
    }

    @Override
    public void initData() {
        TextView textView = txtTopCenter;
        textView.setText(getString(R.string.string_refund_list_title));

        ImageView imageView = ivTopStart;
        imageView.setImageResource(R.mipmap.icon_back);
    }

    @Override
    public void initListener() {
        View vTopStart = this.vTopStart;
        vTopStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RefundListActivity.onBackClick(RefundListActivity.this, view);
            }
        });
    }

    @Override
    public void findViews() {
        txtTopCenter = findCachedView(R.id.title_top).findViewById(R.id.txt_top_center);

        ivTopStart = findCachedView(R.id.title_top).findViewById(R.id.iv_top_start);

        vTopStart = findCachedView(R.id.title_top).findViewById(R.id.view_top_start);

        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_refund);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        RefundAdapter adapter = new RefundAdapter();
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // Calls getPresenter here, so the presenter must already exist when findViews runs. The
        // first binding shows whatever the presenter holds before any load finishes.
        adapter.setData(getPresenter().getRefundList());
    }

    @Override
    public void onRefundListLoaded() {
        ((LinearLayout) findCachedView(R.id.ll_empty)).setVisibility(getPresenter().getRefundList().isEmpty() ? View.VISIBLE : View.GONE);
        RefundAdapter adapter = this.adapter;
        // Rebinds the adapter with the presenter's list after each load.
        adapter.setData(getPresenter().getRefundList());
    }

    @Override
    public void onRefundSuccess() {
    }

    /**
     * Caches only non-null views, so an absent id is searched again on each call and returns null.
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

    public static final void onBackClick(RefundListActivity activity, View view) {
        Tracker.onClick(view);
        activity.finish();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Starts the screen with no extras; the list itself comes from the presenter on resume.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, RefundListActivity.class));
        }
    }
}
