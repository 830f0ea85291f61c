/*
 * Checks the shared failure path of API callbacks: with the backend shut down, a LoginPresenter
 * request must end by hiding the attached view's loading indicator and showing the request-failed
 * toast.
 */
package api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenletec.wd.Wait;
import com.zenletec.wd.common.R;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.login.presenter.LoginPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.StandInBackend;
import contract.LoginView;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {
    /**
     * Records only hideLoading calls; each test instance gets a new list.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void aFailedRequestHidesTheLoadingViewAndToasts() {
        // With no backend running, the request fails.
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
        // Replies arrive off the main thread, so Wait keeps running the main looper until
        // hideLoading has been called, and fails the test after 10 s.
        Wait.until(() -> calls.contains("hidden"));
        // Checked after hiding, so the toast must already have been shown.
        assertEquals(app.getString(R.string.string_request_failed), ShadowToast.getTextOfLatestToast());
    }
}
