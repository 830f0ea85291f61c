/*
 * onLoadFinished follows a page load, and onActionSuccess follows a finished action on the
 * records.
 */
package contract;

/**
 * The collected records list as CollectPresenter calls it.
 */
public interface CollectView {
    void onLoadFinished();

    void onActionSuccess();
}
