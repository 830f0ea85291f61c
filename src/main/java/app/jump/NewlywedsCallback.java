/*
 * Handles the response to the newlyweds-only request enqueued by
 * ActivityJumper.initShowNewlywedsOnlyDialog. A NewlywedsOnlyDialog is built over the activity
 * Analytics currently tracks and shown only when the response has error code 0 and a show flag of
 * 1; any other response is ignored.
 */
package app.jump;

import analytics.Analytics;

import app.recharge.dialog.NewlywedsOnlyDialog;

import com.zenletec.wd.common.bean.NewlywedsOnlyBean;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import api.ApiCallback;

import kotlin.jvm.internal.Intrinsics;

public final class NewlywedsCallback extends ApiCallback<NewlywedsOnlyBean> {
    public NewlywedsCallback() {
        super(null);
    }

    @Override
    public void onSuccess(NewlywedsOnlyBean data, String message) {
        // Both checks must pass: for example, errorCode 0 with isShowDialog 0 shows nothing, and a
        // nonzero errorCode skips the flag check.
        if (data.getErrorCode() == 0) {
            if (data.isShowDialog() == 1) {
                RxAppCompatActivity currentActivity = Analytics.getInstance().getCurrentActivity();
                // The dialog needs a live activity as its host; if none is tracked, this check
                // throws instead of showing anything.
                Intrinsics.checkNotNullExpressionValue(currentActivity, "getInstance().currentActivity");
                NewlywedsOnlyDialog dialog = new NewlywedsOnlyDialog(currentActivity,data);
                dialog.show();
            }
        }
    }
}
