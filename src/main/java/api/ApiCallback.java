/*
 * A Retrofit callback base that subclasses shape by overriding onSuccess, onResult, onFailure or
 * onError. Network failures and unusable replies meet in onFailure(Throwable), so one override
 * covers both. Only onError touches the loading view; nothing on the success path hides it.
 */
package api;

import com.zenletec.wd.common.R;
import com.zenletec.wd.common.util.ToastUtil;
import com.zenletec.wd.common.util.log.KLog;

import loading.LoadingView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A request's callback. A reply with a body goes to onSuccess, then onResult; a failed request or
 * an HTTP error goes to onFailure, then onError, which hides the loading view given and toasts.
 */
public class ApiCallback<T> implements Callback<T> {
    private final LoadingView loadingView;

    public ApiCallback() {
        this(null);
    }

    public ApiCallback(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // A 2xx reply with no body also counts as failure, e.g. a 204 reply reaches onFailure as
        // an HttpException though isSuccessful is true.
        if (response.isSuccessful() && body != null) {
            onSuccess(body, response.message());
        } else {
            onFailure(new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t);
    }

    /**
     * Overriding this without calling super skips onResult.
     */
    public void onSuccess(T data, String message) {
        onResult(data, message);
    }

    public void onResult(T data, String message) {
    }

    public void onFailure(Throwable e) {
        onError(e);
    }

    public void onError(Throwable e) {
        KLog.INSTANCE.e("api", String.valueOf(e));
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        // Every failure that reaches the default onError shows the same toast, whatever its cause.
        ToastUtil.INSTANCE.showToast(R.string.string_request_failed);
    }
}
