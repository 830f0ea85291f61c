/*
 * Starts the main screen's three network requests through MainModel and enqueues each one
 * asynchronously. On a response it stores the data in the Analytics singleton before notifying the
 * attached MainView, and it re-reads the view at that moment, skipping the notification if it is
 * null. Loading user data also counts successful loads in regCount. Registration reports a
 * reg_success or reg_fail event that carries the device identifiers, and on success it signs the
 * user into the Umeng analytics profile.
 */
package com.zenletec.wd.main.presenter;

import android.content.Context;

import com.zenletec.wd.common.bean.UserConfig;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.common.mvp.BasePresenter;
import com.zenletec.wd.common.util.log.KLog;
import com.zenletec.wd.main.model.MainModel;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;

import retrofit2.Call;

import analytics.Analytics;

import contract.MainView;

public final class MainPresenter extends BasePresenter<MainModel, MainView> {
    /**
     * Incremented once per user-data response whose error code is 0. Nothing in this class resets
     * it, so it counts loads since construction unless setRegCount is called from outside.
     */
    public int regCount;

    public MainPresenter(Context context) {
        super(context);
    }

    public void loadUserConfig() {
        Call<UserConfig> request;
        MainModel mainModel = getModel();
        // Returns quietly if there is no model or the model gives no call; the assignment inside
        // the condition only runs when the model is non-null.
        if (mainModel == null || (request = mainModel.loadUserConfig()) == null) {
            return;
        }
        request.enqueue(new ApiCallback<UserConfig>() {
            @Override
            public void onSuccess(UserConfig data, String code) {
                MainView mainView;
                // A nonzero error code is dropped and the view is never told. No onError override
                // exists here, so network errors get only ApiCallback's default handling.
                if (data.getErrorCode() == 0) {
                    // Stores the config before notifying, so the view's handler can already read
                    // it from Analytics.
                    Analytics.getInstance().setUserConfig(data);
                    mainView = MainPresenter.this.getView();
                    if (mainView == null) {
                        return;
                    }
                    mainView.onUserConfigLoaded();
                }
            }
        });
    }

    public final int getRegCount() {
        return this.regCount;
    }

    public final void setRegCount(int regCount) {
        this.regCount = regCount;
    }

    @Override
    public MainModel createModel() {
        return new MainModel(getContext());
    }

    public void loadUserData() {
        Call<UserData> request;
        MainModel mainModel = getModel();
        if (mainModel == null || (request = mainModel.loadUserData()) == null) {
            return;
        }
        request.enqueue(new ApiCallback<UserData>() {
            @Override
            public void onSuccess(UserData data, String code) {
                MainView mainView;
                // Error code 0 means success: count the load, store the data, then call
                // onUserDataLoaded and return. Any other code falls through to onUserDataFailed.
                if (data.getErrorCode() == 0) {
                    MainPresenter mainPresenter = MainPresenter.this;
                    mainPresenter.setRegCount(mainPresenter.getRegCount() + 1);
                    Analytics analytics = Analytics.getInstance();
                    analytics.setUserData(data);
                    mainView = MainPresenter.this.getView();
                    if (mainView == null) {
                        return;
                    }
                    mainView.onUserDataLoaded();
                    return;
                }
                mainView = MainPresenter.this.getView();
                if (mainView == null) {
                    return;
                }
                mainView.onUserDataFailed();
            }

            @Override
            public void onError(Throwable e) {
                MainView mainView;
                // Runs ApiCallback's own error handling first, then reports failure to the view
                // the same way a nonzero error code does.
                super.onError(e);
                mainView = MainPresenter.this.getView();
                if (mainView == null) {
                    return;
                }
                mainView.onUserDataFailed();
            }
        });
    }

    public void registerUser() {
        Call<UserData> request;
        MainModel mainModel = getModel();
        if (mainModel == null) {
            return;
        }
        String androidId = Analytics.getInstance().getAppConfig().androidId;
        request = mainModel.registerUser(androidId);
        if (request == null) {
            return;
        }
        request.enqueue(new ApiCallback<UserData>() {
            @Override
            public void onSuccess(UserData data, String code) {
                // Both device identifiers go into the event on success and on failure alike;
                // reg_scene is added only on success, and only when the app config sets the Alipay
                // scene flag.
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("reg_method", Analytics.getInstance().getAppConfig().androidId);
                    jSONObject.put("reg_method2", Analytics.getInstance().getAppConfig().secondaryDeviceId);
                    UserData userData = data;
                    if (userData.getErrorCode() == 0) {
                        Analytics.getInstance().setUserData(userData);
                        if (Analytics.getInstance().getAppConfig().alipayScene) {
                            jSONObject.put("reg_scene", "reg_alipay");
                        }
                        Analytics.getInstance().trackEvent("reg_success", jSONObject);
                        // The user id is read from the UserData singleton, not from the response
                        // object.
                        MobclickAgent.onProfileSignIn(String.valueOf(UserData.Companion.getInstance().getUserId()));
                        KLog.INSTANCE.d("demo_dev", String.valueOf(UserData.Companion.getInstance().getUserId()));
                        MainView mainView = MainPresenter.this.getView();
                        if (mainView != null) {
                            mainView.onRegisterSuccess();
                        }
                        return;
                    }
                    // On a nonzero code only the reg_fail event is sent, with the code as the
                    // reason. The view is not notified, and network errors have no override in
                    // this callback.
                    jSONObject.put("reg_fail_reason", userData.getErrorCode());
                    Analytics.getInstance().trackEvent("reg_fail", jSONObject);
                } catch (JSONException e) {
                    // Rethrows the checked JSONException as an unchecked exception.
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
