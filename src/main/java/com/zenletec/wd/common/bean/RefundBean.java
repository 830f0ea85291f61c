/*
 * Serializable, so a whole order can be put into an Intent or Bundle. cashFee stays the backend's
 * string and is shown as it is, not computed with.
 */
package com.zenletec.wd.common.bean;

import java.io.Serializable;

/**
 * A paid order of the user, as the refund list shows it: order number, amount, product and the
 * refund's state (status 0: none asked, 1: asked).
 */
public final class RefundBean implements Serializable {
    private String outTradeNo;
    private String cashFee;
    private String name;
    private int status;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getCashFee() {
        return cashFee;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
