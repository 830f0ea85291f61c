/*
 * A read-only pair of a privilege's display name and icon, with no setters.
 */
package com.zenletec.wd.common.bean;

/**
 * One VIP privilege of the recharge screens: its name and icon URL.
 */
public final class PrivilegeBean {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
