package zn;

/**
 * The Java recharge screen as its presenter sees it.
 */
public interface RechargeView {
    void onRechargeItemSelected(int position);

    void onRechargeDataLoaded();
}
