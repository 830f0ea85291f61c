// Stand-in for the Youdao ASR SDK's AsrResultCode: an error's code and description.
package com.youdao.ydasr.asrengine.model;

public final class AsrResultCode {
    public static final AsrResultCode INTERNAL_PERMISSION_ERROR =
            new AsrResultCode("-1001", "RECORD_AUDIO or WRITE_EXTERNAL_STORAGE not granted");
    public static final AsrResultCode INTERNAL_CONTEXT_LOST = new AsrResultCode("-1002", "context lost");
    public static final AsrResultCode CONNECT_FAILED = new AsrResultCode("-1003", "cannot reach the recognition server");

    private final String code;
    private final String des;

    public AsrResultCode(String code, String des) {
        this.code = code;
        this.des = des;
    }

    public String getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }
}
