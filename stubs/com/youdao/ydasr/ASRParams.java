// Stand-in for the Youdao ASR SDK's ASRParams: the options of a recognition session, made by its Builder.
package com.youdao.ydasr;

import java.util.HashMap;
import java.util.Map;

public final class ASRParams {
    private final Map<String, Object> params;

    private ASRParams(Map<String, Object> params) {
        this.params = params;
    }

    /** A fresh copy on each call, so a session's additions stay its own. */
    public Map<String, Object> params() {
        return new HashMap<>(params);
    }

    public static final class Builder {
        private final Map<String, Object> params = new HashMap<>();

        public Builder() {
            // the stand-in backend's recognition endpoint (backend.AsrSocketListener)
            params.put(AsrParams.URL, "ws://127.0.0.1:18090/asr");
        }

        public Builder transPattern(String pattern) {
            return put("transPattern", pattern);
        }

        public Builder timeoutStart(long millis) {
            return put("timeoutStart", millis);
        }

        public Builder timeoutEnd(long millis) {
            return put("timeoutEnd", millis);
        }

        public Builder sentenceTimeout(long millis) {
            return put("sentenceTimeout", millis);
        }

        public Builder connectTimeout(long millis) {
            return put("connectTimeout", millis);
        }

        public Builder isWaitServerDisconnect(boolean wait) {
            return put("isWaitServerDisconnect", wait);
        }

        private Builder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public ASRParams build() {
            return new ASRParams(new HashMap<>(params));
        }
    }
}
