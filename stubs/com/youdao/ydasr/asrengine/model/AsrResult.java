// Stand-in for the Youdao ASR SDK's AsrResult: one server message, read with Gson
// ({"errorCode": "0", "action": "recognition", "result": {...}}).
package com.youdao.ydasr.asrengine.model;

public final class AsrResult {
    private String errorCode;
    private NewResult result;

    public String getErrorCode() {
        return errorCode;
    }

    public NewResult getResult() {
        return result;
    }
}
