/*
 * Subclasses add their payload to these two status fields, which have no setters here.
 */
package com.zenletec.wd.common.bean;

/**
 * Every backend answer: errorCode 0 is success, any other code failed and errorMsg says why.
 */
public class BaseBean {
    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
