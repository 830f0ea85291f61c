/*
 * Wraps the SDK's PhoneNumberAuthHelper in a singleton. prepare creates the helper with a token
 * listener; startLogin stores the caller's OneKeyLoginListener, checks the device, wires page
 * clicks and requests a token. The SDK's callbacks then go to whichever listener the latest
 * startLogin stored, with the JSON result codes turned into onSuccess, onCancel or onFailure.
 * prepare must run before startLogin, since startLogin uses the helper that prepare makes.
 */
package onekey;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-key login (Aliyun number authentication). When the device cannot use it, startLogin reports
 * a failure at once and the login screen's own form is used.
 */
public final class OneKeyLoginHelper {
    private static final OneKeyLoginHelper INSTANCE = new OneKeyLoginHelper();

    private PhoneNumberAuthHelper helper;
    /**
     * Replaced by each startLogin; the token callbacks made in prepare read it when they fire.
     */
    private OneKeyLoginListener listener;

    public static OneKeyLoginHelper getInstance() {
        return INSTANCE;
    }

    public void prepare(Context context) {
        helper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                // 600000 carries the token; other codes (600001: page shown) are steps on the way.
                JSONObject json = parse(ret);
                if ("600000".equals(json.optString("code"))) {
                    // A missing token field gives an empty string.
                    listener.onSuccess(json.optString("token"));
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                // 700000: the user left the page.
                if ("700000".equals(parse(ret).optString("code"))) {
                    listener.onCancel();
                } else {
                    // Any other failure passes the SDK's raw result text on as the message.
                    listener.onFailure(ret);
                }
            }
        });
    }

    public void startLogin(Activity activity, AuthUiConfig config, OneKeyLoginListener loginListener) {
        listener = loginListener;
        // On an unusable device no token is asked for, so the listener gets only this one
        // onFailure; otherwise the agreement box click (700003) reaches onUiClick as a Boolean,
        // false when the field is missing.
        if (!helper.checkEnvAvailable()) {
            loginListener.onFailure("one-key login is not available on this device");
            return;
        }
        // 700003 (the page's agreement box) hands on whether it is checked.
        helper.setUIClickListener((code, context, jsonString) -> loginListener.onUiClick(code,
                "700003".equals(code) ? parse(jsonString).optBoolean("isChecked") : jsonString, helper));
        helper.getLoginToken(activity, config.timeout);
    }

    /**
     * Does nothing before prepare.
     */
    public void quitLoginPage() {
        if (helper != null) {
            helper.quitLoginPage();
        }
    }

    /**
     * Falls back to an empty object on bad JSON, so optString then yields an empty string: a
     * success callback with such text is ignored, and a failure callback reports onFailure.
     */
    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
