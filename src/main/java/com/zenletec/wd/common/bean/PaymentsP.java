/*
 * The fields from appid through sign are read-only and arrive with the backend's answer. resp is
 * the one settable field, so the payment's outcome can be attached to this same object after the
 * WeChat flow returns, and the order and its result travel together.
 */
package com.zenletec.wd.common.bean;

/**
 * A WeChat order: the fields a WeChat pay request takes, and the WeChat answer (resp) once paid
 * or failed.
 */
public final class PaymentsP extends BaseBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    private Resp resp;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public Resp getResp() {
        return resp;
    }

    public void setResp(Resp resp) {
        this.resp = resp;
    }

    /**
     * Public fields with no accessors, written directly by whoever builds the result.
     */
    public static final class Resp {
        public int code;
        public String message;
    }
}
