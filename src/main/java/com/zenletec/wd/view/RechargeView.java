/*
 * Two callbacks: a recharge item was chosen by its position, and the recharge data has arrived.
 */
package com.zenletec.wd.view;

/**
 * The Java recharge screen (J) as its presenter calls it.
 */
public interface RechargeView {
    void onRechargeItemSelected(int position);

    void onRechargeDataLoaded();
}
