// Stand-in for the Youdao ASR SDK's NewResult: a recognized sentence and its translation.
package com.youdao.ydasr.asrengine.model;

public final class NewResult {
    private String context;
    private String tranContent;
    private boolean partial;

    public String getContext() {
        return context;
    }

    public String getTranContent() {
        return tranContent;
    }

    public boolean getPartial() {
        return partial;
    }
}
