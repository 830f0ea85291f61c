/*
 * The id is a long, the same type as RecordBean's id.
 */
package com.zenletec.wd.common.bean;

/**
 * The backend's answer to a submitted translation: content is the new record's id.
 */
public final class TranslateRecordBean extends BaseBean {
    private long content;

    public long getContent() {
        return content;
    }
}
