/*
 * Shared one-key login settings: build sets the token request timeout to 5000 and returns the same
 * instance for chaining.
 */
package onekey;

import android.content.Context;

/**
 * The settings of the one-key login page: how long the token request may take.
 */
public final class AuthUiConfig {
    private static final AuthUiConfig INSTANCE = new AuthUiConfig();

    /**
     * Zero until build runs; startLogin passes it to getLoginToken.
     */
    public int timeout;

    public static AuthUiConfig getInstance() {
        return INSTANCE;
    }

    public AuthUiConfig build(Context context) {
        timeout = 5000;
        return this;
    }
}
