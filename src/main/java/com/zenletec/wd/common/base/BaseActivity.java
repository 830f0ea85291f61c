/*
 * The base screen for the app's activities. It ties each screen to EventBus for as long as it
 * lives, wires an optional title bar's back control to finish, and implements LoadingView with one
 * LoadingDialog created on first use. Subclasses supply getLayoutId and override only the hooks
 * they need; all the hooks are empty here.
 */
package com.zenletec.wd.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.zenletec.wd.common.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.EventMessage;
import loading.LoadingDialog;
import loading.LoadingView;

/**
 * Sets the layout and runs the screen's hooks once, in order: findViews, initView, initLanguages,
 * initInputFilter, initData, initListener, initFlow. Receives EventBus messages while alive.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements LoadingView {
    private LoadingDialog loadingDialog;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Registered before the hooks run, so events posted during them already reach onEvent;
        // EventBus needs at least one @Subscribe method, which onEvent provides.
        EventBus.getDefault().register(this);
        // With the default 0 no title bar is looked up; a subclass returning an id gets its back
        // control wired to finish.
        if (getTitleBarId() != 0) {
            View back = getTitleBackView(findViewById(getTitleBarId()));
            if (back != null) {
                back.setOnClickListener(v -> finish());
            }
        }
        // The hooks run in this fixed order, once per onCreate, so an override may rely on the
        // ones before it having run.
        findViews();
        initView();
        initLanguages();
        initInputFilter();
        initData();
        initListener();
        initFlow();
    }

    @Override
    protected void onDestroy() {
        // Unregistered and the dialog dismissed before super.onDestroy, so no event or dialog
        // outlives the screen.
        EventBus.getDefault().unregister(this);
        hideLoading();
        super.onDestroy();
    }

    public void findViews() {
    }

    public void initView() {
    }

    public void initLanguages() {
    }

    public void initInputFilter() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void initFlow() {
    }

    /**
     * The id of the title bar include (title_top) whose back control closes the screen; 0: none.
     */
    public int getTitleBarId() {
        return 0;
    }

    /**
     * The title bar must contain iv_top_start as an ImageView, or this cast fails.
     */
    public void setTitleBackIcon(View titleBar, int resId) {
        ((ImageView) titleBar.findViewById(R.id.iv_top_start)).setImageResource(resId);
    }

    public View getTitleBackView(View titleBar) {
        // A null title bar, e.g. when getTitleBarId is not in the layout, gives null and no back
        // listener is set.
        return titleBar == null ? null : titleBar.findViewById(R.id.view_top_start);
    }

    /**
     * Messages posted on EventBus; screens override what they handle.
     */
    @Subscribe
    public <T> void onEvent(EventMessage<T> event) {
    }

    @Override
    public void showLoading() {
        // Created once, on the first showLoading, and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // A finishing activity still creates the dialog but does not show it.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing before the first showLoading has made a dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
