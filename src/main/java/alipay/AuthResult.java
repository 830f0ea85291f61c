/*
 * Parses an Alipay auth result map once, in the constructor, and exposes three strings through
 * getters. A missing result leaves resultCode and authCode null; pairs without '=' are skipped,
 * other keys are ignored, and a repeated key keeps its last value.
 */
package alipay;

import java.util.Map;

/**
 * An Alipay auth result map: its resultStatus, and from its result ("key=value&...") the
 * result_code and auth_code. With removeBrackets, values lose their surrounding quotes.
 */
public final class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // E.g. result_code="200"&auth_code="A1" with removeBrackets gives resultCode 200 and
        // authCode A1 without the quotes; without it the quotes stay.
        for (String pair : result.split("&")) {
            // Splits at the first '=', so a value may itself contain '='.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // The length check keeps a lone quote character as it is; two quotes alone become an
            // empty value.
            if (removeBrackets && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            String key = pair.substring(0, eq);
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
