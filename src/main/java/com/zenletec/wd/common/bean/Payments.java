/*
 * A read-only answer carrying contract_status and discount as plain ints beside the inherited
 * errorCode; nothing here fixes what their values mean.
 */
package com.zenletec.wd.common.bean;

/**
 * The backend's answer to a reported payment: the user's renewal contract state and discount.
 */
public final class Payments extends BaseBean {
    private int contract_status;
    private int discount;

    public int getContract_status() {
        return contract_status;
    }

    public int getDiscount() {
        return discount;
    }
}
