/*
 * Activity base that pairs each screen with a presenter. onCreate builds it through
 * createPresenter, attaches this activity as its view and binds it to the lifecycle before the
 * base onCreate runs; onDestroy detaches the view after the base teardown.
 */
package com.zenletec.wd.common.base;

import android.os.Bundle;

import com.zenletec.wd.common.mvp.BaseModel;
import com.zenletec.wd.common.mvp.BasePresenter;

public abstract class BaseMvpActivity<M extends BaseModel, V, P extends BasePresenter<M, V>> extends BaseActivity {
    public P presenter;

    public abstract P createPresenter();

    public final void setPresenter(P p) {
        this.presenter = p;
    }

    public BaseMvpActivity() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle bundle) {
        setPresenter(createPresenter());
        // The cast is unchecked: a subclass must itself implement V, or the mismatch surfaces only
        // when the presenter uses the view.
        getPresenter().attachView((V) this);
        getPresenter().bindLifecycle(this);
        // Runs last, so anything super.onCreate calls can already use getPresenter.
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().detachView();
    }

    public final P getPresenter() {
        return this.presenter;
    }
}
