/*
 * Callbacks from OneKeyLoginHelper; onUiClick also gets the helper, so the page can be controlled
 * from the click handler.
 */
package onekey;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * What the one-key login page reports: its controls' clicks (code, data), the token, a cancel or a
 * failure (the device cannot use one-key login, or the request failed).
 */
public interface OneKeyLoginListener {
    void onUiClick(String code, Object data, PhoneNumberAuthHelper helper);

    void onSuccess(String token);

    void onCancel();

    void onFailure(String message);
}
