/*
 * payType and name are read-only and come with the answer, while select is the only settable
 * field, the one the screen flips as the user picks a channel.
 */
package com.zenletec.wd.common.bean;

/**
 * A way to pay an offer: payType 1 Alipay, 2 WeChat; select marks the channel picked on screen.
 */
public final class PaymentChannel {
    private int payType;
    private String name;
    private boolean select;

    public int getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
