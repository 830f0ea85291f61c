/*
 * Drives the login screen: each public method takes a call from LoginModel, enqueues it and
 * handles the reply in ApiCallback.onResult. The three login routes share one shape. Error code 0
 * stores the user in Analytics and then calls the view's matching success method, while any other
 * code shows the server's errorMsg as a toast. Sending an SMS code uses the same split but stores
 * nothing. The Alipay route hides the loading view before opening authorisation through the
 * Analytics router. A null model or call turns any method into a silent no-op.
 */
package com.zenletec.wd.login.presenter;

import android.content.Context;

import com.zenletec.wd.common.bean.AliBeanP;
import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.common.mvp.BasePresenter;
import com.zenletec.wd.common.util.ToastUtil;
import com.zenletec.wd.login.model.LoginModel;

import loading.LoadingView;

import api.ApiCallback;

import retrofit2.Call;

import analytics.Analytics;

import contract.LoginView;

public final class LoginPresenter extends BasePresenter<LoginModel, LoginView> {
    public LoginPresenter(Context context) {
        super(context);
    }

    public void loginByType(int type, String value, String openid) {
        LoginModel model = getModel();
        // If the model or its call is null, nothing is sent and no feedback is given, not even a
        // toast.
        if (model != null) {
            Call<UserData> loginByType = model.loginByType(type, value, openid);
            if (loginByType != null) {
                loginByType.enqueue(new ApiCallback<UserData>() {
                    @Override
                    public void onResult(UserData userData, String message) {
                        if (userData.getErrorCode() == 0) {
                            // Analytics gets the user before the view is told, and even when the
                            // view is already gone, so the user is recorded if the screen closed
                            // before the reply arrived.
                            Analytics.getInstance().setUserData(userData);
                            LoginView loginView = LoginPresenter.this.getView();
                            if (loginView != null) {
                                loginView.onLoginSuccess(userData);
                            }
                        } else {
                            // Failures never reach the view; the only feedback is a toast carrying
                            // the server's errorMsg.
                            ToastUtil toastUtil = ToastUtil.INSTANCE;
                            String errorMsg = userData.getErrorMsg();
                            toastUtil.showToast(errorMsg);
                        }
                    }
                });
            }
        }
    }

    /**
     * Gives the presenter a LoginModel built on the presenter's own context.
     */
    @Override
    public LoginModel createModel() {
        return new LoginModel(getContext());
    }

    public void sendSmsCode(String phone) {
        LoginModel model = getModel();
        if (model != null) {
            Call<BaseBean> sendSmsCode = model.sendSmsCode(phone);
            if (sendSmsCode != null) {
                sendSmsCode.enqueue(new ApiCallback<BaseBean>() {
                    @Override
                    public void onResult(BaseBean baseBean, String message) {
                        // On success the view gets only the onSmsCodeSent signal with no data. The
                        // code the user receives is passed in later through loginWithSms.
                        if (baseBean.getErrorCode() == 0) {
                            LoginView loginView = LoginPresenter.this.getView();
                            if (loginView != null) {
                                loginView.onSmsCodeSent();
                            }
                        } else {
                            ToastUtil toastUtil = ToastUtil.INSTANCE;
                            String errorMsg = baseBean.getErrorMsg();
                            toastUtil.showToast(errorMsg);
                        }
                    }
                });
            }
        }
    }

    public void loginWithSms(String phone, String verificationCode) {
        LoginModel model = getModel();
        if (model != null) {
            Call<UserData> loginWithSms = model.loginWithSms(phone, verificationCode);
            if (loginWithSms != null) {
                loginWithSms.enqueue(new ApiCallback<UserData>() {
                    @Override
                    public void onResult(UserData userData, String message) {
                        // Handling matches loginByType, except the view hears onSmsLoginSuccess,
                        // which lets the screen tell which route signed the user in.
                        if (userData.getErrorCode() == 0) {
                            Analytics.getInstance().setUserData(userData);
                            LoginView loginView = LoginPresenter.this.getView();
                            if (loginView != null) {
                                loginView.onSmsLoginSuccess(userData);
                            }
                        } else {
                            ToastUtil toastUtil = ToastUtil.INSTANCE;
                            String errorMsg = userData.getErrorMsg();
                            toastUtil.showToast(errorMsg);
                        }
                    }
                });
            }
        }
    }

    public void loginWithToken(String token) {
        LoginModel model = getModel();
        if (model != null) {
            Call<UserData> loginWithToken = model.loginWithToken(token);
            if (loginWithToken != null) {
                loginWithToken.enqueue(new ApiCallback<UserData>() {
                    @Override
                    public void onResult(UserData userData, String message) {
                        // Same success and failure handling as the other two login routes,
                        // reported through onTokenLoginSuccess.
                        if (userData.getErrorCode() == 0) {
                            Analytics.getInstance().setUserData(userData);
                            LoginView loginView = LoginPresenter.this.getView();
                            if (loginView != null) {
                                loginView.onTokenLoginSuccess(userData);
                            }
                        } else {
                            ToastUtil toastUtil = ToastUtil.INSTANCE;
                            String errorMsg = userData.getErrorMsg();
                            toastUtil.showToast(errorMsg);
                        }
                    }
                });
            }
        }
    }

    public void fetchAliAuthInfo() {
        LoginModel model = getModel();
        if (model != null) {
            Call<AliBeanP> fetchAliAuthInfo = model.fetchAliAuthInfo();
            if (fetchAliAuthInfo != null) {
                // The view is read once here and handed to the ApiCallback constructor. onResult
                // reads the view again, so it acts on whatever view is attached when the reply
                // lands.
                LoginView loginView = getView();
                fetchAliAuthInfo.enqueue(new ApiCallback<AliBeanP>(loginView) {
                    @Override
                    public void onResult(AliBeanP aliBeanP, String message) {
                        // This assignment compiles only because LoginView is a LoadingView, and
                        // that is what makes hideLoading available here.
                        LoadingView loadingView = LoginPresenter.this.getView();
                        if (loadingView != null) {
                            loadingView.hideLoading();
                        }
                        // Loading is hidden whatever the response; only error code 0 goes on to the
                        // Alipay authorisation, any other toasts the server's errorMsg.
                        if (aliBeanP.getErrorCode() == 0) {
                            // The authInfo string from the reply goes to the router's startAliAuth
                            // as is.
                            Analytics.getInstance().getRouter().startAliAuth(aliBeanP.getAuthInfo());
                        } else {
                            ToastUtil.INSTANCE.showToast(aliBeanP.getErrorMsg());
                        }
                    }
                });
            }
        }
    }
}
