/*
 * Checks that BaseActivity runs each subclass hook exactly once in a fixed order, and that it
 * delivers EventBus messages to onEvent only between creation and destruction. HookActivity
 * appends the name of every hook call to its calls list. The test then compares that list with the
 * expected sequence after a full setup, one post while the activity is alive and one post after it
 * is destroyed.
 */
package com.zenletec.wd.common.base;

import static org.junit.Assert.assertEquals;

import com.zenletec.wd.common.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import event.EventMessage;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Every override only appends its name to calls, so the list becomes a trace of which hooks
     * the base class invoked and in what order.
     */
    public static class HookActivity extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return R.layout.title_top;
        }

        @Override
        public void findViews() {
            calls.add("findViews");
        }

        @Override
        public void initView() {
            calls.add("initView");
        }

        @Override
        public void initLanguages() {
            calls.add("initLanguages");
        }

        @Override
        public void initInputFilter() {
            calls.add("initInputFilter");
        }

        @Override
        public void initData() {
            calls.add("initData");
        }

        @Override
        public void initListener() {
            calls.add("initListener");
        }

        @Override
        public void initFlow() {
            calls.add("initFlow");
        }

        @Override
        public <T> void onEvent(EventMessage<T> event) {
            calls.add("event " + event.getCode());
        }
    }

    @Test
    public void runsTheHooksOnceInOrderAndGetsEventsWhileAlive() {
        // setup() drives create, start, resume and visible, so every hook the base class calls
        // during startup has run before the next line reads the trace.
        ActivityController<HookActivity> controller = Robolectric.buildActivity(HookActivity.class).setup();
        List<String> calls = controller.get().calls;
        EventBus.getDefault().post(new EventMessage<>(103, null));
        controller.destroy();
        // This post comes after destroy, so code 104 must be missing from the trace; its absence
        // shows the activity stopped receiving from the default bus.
        EventBus.getDefault().post(new EventMessage<>(104, null));
        assertEquals(Arrays.asList("findViews", "initView", "initLanguages", "initInputFilter", "initData",
                "initListener", "initFlow", "event 103"), calls);
    }
}
