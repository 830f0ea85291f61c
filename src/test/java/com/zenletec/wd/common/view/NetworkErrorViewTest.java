/*
 * Checks that constructing NetworkErrorView inflates a single child carrying the network-error
 * text. It also checks that the view is clickable and focusable, so taps on it are handled by the
 * view itself instead of reaching views beneath it.
 */
package com.zenletec.wd.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zenletec.wd.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorViewTest {
    @Test
    public void inflatesTheErrorButtonAndConsumesTaps() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkErrorView view = new NetworkErrorView(app);
        assertEquals(1, view.getChildCount());
        TextView text = view.findViewById(R.id.tv_network_error);
        assertEquals(app.getString(R.string.string_network_error), text.getText().toString());
        assertTrue(view.isClickable());
        assertTrue(view.isFocusable());
    }
}
