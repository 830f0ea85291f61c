/*
 * Carries the single setting as an int flag with no setter, beside the inherited status.
 */
package com.zenletec.wd.common.bean;

/**
 * The app settings the backend keeps for a user.
 */
public final class UserConfig extends BaseBean {
    // 1: a translation's speech plays as soon as it arrives
    private int autoPlay;

    public int getAutoPlay() {
        return autoPlay;
    }
}
