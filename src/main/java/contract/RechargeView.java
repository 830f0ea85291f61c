/*
 * Implementers must write onDataLoaded and onPayResult, which receives the payment's status and
 * memo strings; the loading indicator calls come from LoadingView.
 */
package contract;

import loading.LoadingView;

/**
 * The recharge screen (K) and the newlyweds offer dialog as the recharge presenter calls them.
 * Members one of them has no use for are empty by default.
 */
public interface RechargeView extends LoadingView {
    void onDataLoaded();

    void onPayResult(String resultStatus, String memo);

    default void showProductDetail(int position) {
    }

    default void onLoadFinished() {
    }

    default void onRetry() {
    }

    default void onChannelChanged(int position) {
    }
}
