/*
 * freeTimes is the only settable field, so a kept answer can be counted down after each use
 * without a new request; hasFreeTimes keeps the value the backend answered.
 */
package com.zenletec.wd.common.bean;

/**
 * The free allowance of one kind of translation: hasFreeTimes 1 when the kind has one at all,
 * freeTimes what is left (translations; seconds for simultaneous translation).
 */
public final class RemainFreeTranslationTimesBean extends BaseBean {
    private int hasFreeTimes;
    private int freeTimes;

    public int getHasFreeTimes() {
        return hasFreeTimes;
    }

    public int getFreeTimes() {
        return freeTimes;
    }

    public void setFreeTimes(int freeTimes) {
        this.freeTimes = freeTimes;
    }
}
