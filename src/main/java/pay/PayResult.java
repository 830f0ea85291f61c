/*
 * Reads the three strings out of a pay result map into fields that have no setters.
 */
package pay;

import java.util.Map;

/**
 * An Alipay pay result map: resultStatus (9000 paid, 8000 pending, others failed), result and memo.
 */
public final class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, as a missing key leaves its own field null.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
            memo = rawResult.get("memo");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
