/*
 * Wraps the SDK's result map without copying it: the constructor keeps the reference, so later
 * changes to the map show through getResult.
 */
package com.zenletec.wd.common.bean;

import java.util.Map;

/**
 * What the Alipay SDK handed back for a payment (resultStatus, result, memo), reported to the
 * backend as it is.
 */
public final class RechargetResultP {
    private Map<String, String> result;

    public RechargetResultP(Map<String, String> result) {
        this.result = result;
    }

    public Map<String, String> getResult() {
        return result;
    }
}
