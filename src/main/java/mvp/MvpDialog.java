/*
 * Ties a presenter's life to a dialog's. onCreate builds the presenter and then calls bindData,
 * onStart attaches the dialog as its view and subscribes to EventBus, and onStop undoes both and
 * hides any loading spinner. The presenter is therefore usable from bindData on, but has a view
 * only between onStart and onStop.
 */
package mvp;

import android.content.Context;
import android.os.Bundle;

import com.zenletec.wd.common.mvp.BaseModel;
import com.zenletec.wd.common.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dialog.BaseDialog;
import event.EventMessage;
import loading.LoadingDialog;
import loading.LoadingView;

/**
 * A BaseDialog with a presenter: made on create (then bindData runs), its view attached and
 * EventBus messages received while the dialog is shown.
 */
public abstract class MvpDialog<M extends BaseModel, V, P extends BasePresenter<M, V>> extends BaseDialog
        implements LoadingView {
    /**
     * Null until onCreate; getPresenter returns null before that.
     */
    private P presenter;
    /**
     * Made on the first showLoading and reused after that.
     */
    private LoadingDialog loadingDialog;

    public MvpDialog(Context context, int theme) {
        super(context, theme);
    }

    public abstract P createPresenter();

    public abstract void bindData();

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate so it already exists while the base class sets up, and before
        // bindData uses it.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
        bindData();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onStart() {
        super.onStart();
        // The dialog itself must implement V.
        presenter.attachView((V) this);
        // Registering on each start and unregistering on each stop keeps events off a hidden
        // dialog; EventBus refuses classes without a @Subscribe method, which onEvent provides.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistering before detachView means no event arrives once the presenter has lost its
        // view.
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        // The spinner cannot be cancelled by the user, so one left showing would stay on screen
        // after the dialog stops.
        hideLoading();
        super.onStop();
    }

    /**
     * Empty by default; subclasses override it to handle the messages they need.
     */
    @Subscribe
    public <T> void onEvent(EventMessage<T> event) {
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
