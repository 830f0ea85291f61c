/*
 * An immutable pair set once by the constructor: context holds the recognized source sentence and
 * tranContent its translation, and neither can change afterwards.
 */
package com.zenletec.wd.common.bean;

/**
 * One recognized sentence of the simultaneous translation and its translation.
 */
public final class ConcurrentBean {
    private final String context;
    private final String tranContent;

    public ConcurrentBean(String context, String tranContent) {
        this.context = context;
        this.tranContent = tranContent;
    }

    public String getContext() {
        return context;
    }

    public String getTranContent() {
        return tranContent;
    }
}
