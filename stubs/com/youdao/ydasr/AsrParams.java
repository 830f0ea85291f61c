// Stand-in for the Youdao ASR SDK's AsrParams: one session's parameters (ASRParams' values plus
// language and app key); the engine sends them as the URL's query.
package com.youdao.ydasr;

import java.util.Map;

public final class AsrParams {
    static final String URL = "url";

    private final Map<String, Object> params;

    public AsrParams(Map<String, Object> params) {
        this.params = params;
    }

    public void addParam$ydasr_release(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getUrl() {
        return String.valueOf(params.get(URL));
    }

    public long getTimeoutStart$ydasr_release() {
        return millis("timeoutStart", 5000L);
    }

    public long getTimeoutEnd$ydasr_release() {
        return millis("timeoutEnd", 10000L);
    }

    public long getSentenceTimeout$ydasr_release() {
        return millis("sentenceTimeout", 3000L);
    }

    public long getConnectTimeout() {
        return millis("connectTimeout", 10000L);
    }

    public boolean isWaitServerDisconnect$ydasr_release() {
        return Boolean.TRUE.equals(params.get("isWaitServerDisconnect"));
    }

    private long millis(String key, long otherwise) {
        Object value = params.get(key);
        return value instanceof Number ? ((Number) value).longValue() : otherwise;
    }
}
