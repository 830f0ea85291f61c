/*
 * One answer when a refund form is accepted, and one when the refund list is refilled.
 */
package contract;

/**
 * The refund screens as RefundPresenter calls them.
 */
public interface RefundView {
    void onRefundSuccess();

    void onRefundListLoaded();
}
