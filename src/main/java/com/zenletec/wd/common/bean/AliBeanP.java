/*
 * Holds the backend's Alipay strings next to the inherited errorCode and errorMsg; a caller reads
 * whichever one its request asked for.
 */
package com.zenletec.wd.common.bean;

/**
 * Alipay strings from the backend: the order info of a new order, or the auth info of a sign-in.
 */
public final class AliBeanP extends BaseBean {
    private String orderInfo;
    private String authInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getAuthInfo() {
        return authInfo;
    }
}
