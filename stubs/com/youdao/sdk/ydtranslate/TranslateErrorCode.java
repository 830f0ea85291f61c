// Stand-in for the Youdao translate SDK's error codes (com.youdao.sdk.ydtranslate.TranslateErrorCode).
package com.youdao.sdk.ydtranslate;

public enum TranslateErrorCode {
    /**
     * This stub defines only this one error code, while the Youdao SDK's enum has many.
     */
    INPUT_PARAM_ILLEGAL(101, "输入参数不合法");

    private final int code;
    private final String message;

    TranslateErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
