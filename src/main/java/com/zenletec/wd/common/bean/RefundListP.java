/*
 * The list starts out empty and has no setter, so a default-built answer iterates as empty.
 */
package com.zenletec.wd.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's paid orders, for the refund list.
 */
public final class RefundListP extends BaseBean {
    private List<RefundBean> content = new ArrayList<>();

    public List<RefundBean> getContent() {
        return content;
    }
}
