/*
 * A presenter is built with its context, then attachView hands it a view. detachView clears that
 * view, so any code that runs after the screen is gone has to check getView for null before using
 * it.
 */
package com.zenletec.wd.common.mvp;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.zenletec.wd.common.util.IJump;

import analytics.Analytics;

/**
 * Holds the model (made on first use) and the attached view; getView() is null once detached.
 */
public abstract class BasePresenter<M extends BaseModel, V> {
    private final Context context;
    private M model;
    private V view;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public abstract M createModel();

    /**
     * Made lazily and cached: createModel runs once, on the first getModel call, and not in the
     * constructor, where subclass fields would still be unset.
     */
    public M getModel() {
        if (model == null) {
            model = createModel();
        }
        return model;
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * The screen's lifecycle; the presenter's requests end with their replies, so nothing is bound.
     */
    public void bindLifecycle(LifecycleProvider<?> provider) {
    }

    /**
     * Fetches the router from the Analytics singleton on every call.
     */
    public IJump getRouter() {
        return Analytics.getInstance().getRouter();
    }
}
