/*
 * Checks that BaseAdapter binds a data item into a row and wires the row's click and long-click to
 * the two item listeners, passing that item and its position. An anonymous adapter supplies the
 * platform's one-line text layout and a plain ViewHolder. The test then creates and binds row 1 by
 * hand and fires both gestures on it.
 */
package com.zenletec.wd.common.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {
    @Test
    public void rowClickAndLongClickReachTheirListeners() {
        Application app = RuntimeEnvironment.getApplication();
        BaseAdapter<String, RecyclerView.ViewHolder> adapter = new BaseAdapter<String, RecyclerView.ViewHolder>(app) {
            @Override
            public void bindData(RecyclerView.ViewHolder vh, String item, int position) {
                ((TextView) vh.itemView).setText(item);
            }

            @Override
            public RecyclerView.ViewHolder createViewHolder(View view) {
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public int getLayoutRes() {
                return android.R.layout.simple_list_item_1;
            }
        };
        List<String> events = new ArrayList<>();
        adapter.setData(Arrays.asList("hello", "world"));
        adapter.setOnItemClickListener((item, position) -> events.add("click " + item + position));
        // The long-click listener is assigned straight to the field rather than through a setter.
        // Both lambdas append to the same events list, so the assertion also checks their order.
        adapter.itemLongClickListener = (item, position) -> events.add("long " + item + position);

        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        // Binding position 1 means both listeners must receive "world" and 1, which gives "click
        // world1" and "long world1".
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        row.itemView.performLongClick();
        assertEquals("world", ((TextView) row.itemView).getText().toString());
        assertEquals(Arrays.asList("click world1", "long world1"), events);
    }
}
