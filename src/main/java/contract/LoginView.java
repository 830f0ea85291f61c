/*
 * Adds four callbacks to LoadingView: one for a sent SMS code, and three for successful logins by
 * SMS, plain login and token. Each login callback passes the signed-in UserData.
 */
package contract;

import com.zenletec.wd.common.bean.UserData;

import loading.LoadingView;

/**
 * The login screen as LoginPresenter calls it.
 */
public interface LoginView extends LoadingView {
    void onSmsCodeSent();

    void onSmsLoginSuccess(UserData userData);

    void onLoginSuccess(UserData userData);

    void onTokenLoginSuccess(UserData userData);
}
