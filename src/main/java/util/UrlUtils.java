/*
 * Static helpers only; the private constructor prevents instances.
 */
package util;

import android.net.Uri;

/**
 * Query parameters on web page urls.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * Appends key=value to the url's query ("?" or "&" as the url needs); encode url-encodes the
     * value first.
     */
    public static String addParam(String url, String key, String value, boolean encode) {
        String param = key + "=" + (encode ? Uri.encode(value) : value);
        // Example: "page" with k=v becomes "page?k=v", and "page?x=1" becomes "page?x=1&k=v".
        return url + (url.contains("?") ? "&" : "?") + param;
    }
}
