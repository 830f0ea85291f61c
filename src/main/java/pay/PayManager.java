/*
 * A singleton holding one AliPay. Each call takes the activity now in front from Analytics, runs
 * the blocking SDK call on a new thread and hands its result to the main looper, where it is
 * posted on EventBus. Subscribers therefore get results on the main thread, in whatever order the
 * calls finish.
 */
package pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.zenletec.wd.common.bean.RechargetResultP;

import org.greenrobot.eventbus.EventBus;

import analytics.Analytics;
import event.EventMessage;

/**
 * Alipay auth and payment on the current activity. The SDK calls block, so each runs on its own
 * thread; the result goes back to the main thread as an EventMessage: 100 with the auth result
 * map, 101 with a RechargetResultP holding the pay result map.
 */
public final class PayManager {
    public static final PayManager INSTANCE = new PayManager();

    private final AliPay aliPay = new AliPay();

    private PayManager() {
    }

    public AliPay getAliPay() {
        return aliPay;
    }

    public static final class AliPay {
        public void auth(String authInfo) {
            // Read on the calling thread before the worker starts, so the task uses the activity
            // shown at call time.
            Activity activity = Analytics.getInstance().getCurrentActivity();
            new Thread(() -> post(100, new AuthTask(activity).authV2(authInfo, true))).start();
        }

        public void pay(String orderInfo) {
            Activity activity = Analytics.getInstance().getCurrentActivity();
            new Thread(() -> post(101, new RechargetResultP(new PayTask(activity).payV2(orderInfo, true)))).start();
        }

        private static void post(int code, Object data) {
            // Posting from the main looper makes EventBus deliver on the main thread to
            // subscribers in its default thread mode.
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new EventMessage<>(code, data)));
        }
    }
}
