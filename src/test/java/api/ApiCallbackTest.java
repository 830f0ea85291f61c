package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.zenletec.wd.Wait;
import com.zenletec.wd.common.R;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.login.presenter.LoginPresenter;
import com.zenletec.wd.main.presenter.MainPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.StandInBackend;
import contract.LoginView;
import contract.MainView;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void aPresenterRequestReachesTheBackendAndCallsBack() {
        StandInBackend.start();
        StandInBackend.reset();
        MainPresenter presenter = new MainPresenter(RuntimeEnvironment.getApplication());
        presenter.attachView(new MainView() {
            public void onUserDataLoaded() {
                calls.add("loaded");
            }

            public void onUserDataFailed() {
                calls.add("failed");
            }

            public void onRegisterSuccess() {
                calls.add("registered");
            }

            public void onUserConfigLoaded() {
                calls.add("config");
            }
        });
        presenter.registerUser();
        Wait.until(() -> calls.contains("registered"));
        assertNotEquals(0L, UserData.Companion.getInstance().getUserId());
        assertTrue(MobclickAgent.events().stream().anyMatch(e -> e.startsWith("reg_success")));
    }

    @Test
    public void aFailedRequestHidesTheLoadingViewAndToasts() {
        StandInBackend.shutdown();
        Application app = RuntimeEnvironment.getApplication();
        LoginPresenter presenter = new LoginPresenter(app);
        presenter.attachView(new LoginView() {
            public void onSmsCodeSent() {
            }

            public void onSmsLoginSuccess(UserData userData) {
            }

            public void onLoginSuccess(UserData userData) {
            }

            public void onTokenLoginSuccess(UserData userData) {
            }

            public void showLoading() {
            }

            public void hideLoading() {
                calls.add("hidden");
            }
        });
        presenter.fetchAliAuthInfo();
        Wait.until(() -> calls.contains("hidden"));
        assertEquals(app.getString(R.string.string_request_failed), ShadowToast.getTextOfLatestToast());
    }
}
