/*
 * Checks that SettingBarView reads its custom attributes into its title, content hint, content and
 * two icons. It also checks that a tap reaching the bar runs the callback set through
 * setSettingBarOnClick. The bar is built from a Robolectric attribute set and then attached to a
 * real activity, so touch events are dispatched to it as they would be on screen.
 */
package com.zenletec.wd.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zenletec.wd.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingBarViewTest {
    @Test
    public void showsItsAttributesAndCallsBackWhenTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingBarView bar = new SettingBarView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.set_title, "Language")
                .addAttribute(R.attr.set_content_hint, "Choose one")
                .addAttribute(R.attr.set_content, "English")
                .addAttribute(R.attr.set_left_icon, "@mipmap/ic_launcher")
                .addAttribute(R.attr.set_left_icon_visable, "true")
                .addAttribute(R.attr.set_right_icon_visable, "true")
                .build());
        assertEquals("Language", bar.titleView.getText().toString());
        assertEquals("Choose one", bar.contentEdit.getHint().toString());
        assertEquals("English", bar.getContent());
        assertEquals(View.VISIBLE, bar.leftIcon.getVisibility());
        assertNotNull(bar.leftIcon.getDrawable());
        assertEquals(View.VISIBLE, bar.rightIcon.getVisibility());
        assertNotNull(bar.rightIcon.getDrawable());

        int[] clicks = {0};
        // The callback is a Kotlin function type returning Unit, so the Java lambda must return
        // Unit.INSTANCE. The one-element array lets the lambda count taps.
        bar.setSettingBarOnClick(() -> {
            clicks[0]++;
            return kotlin.Unit.INSTANCE;
        });
        activity.setContentView(bar);
        // a tap on the title lands on the bar, which hands it to its inner layout's click
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 30, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
    }
}
