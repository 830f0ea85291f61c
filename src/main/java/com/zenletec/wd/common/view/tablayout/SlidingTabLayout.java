/*
 * setViewPager builds one equal-width TextView per adapter page and keeps the tab colours in step
 * with the pager. Call it after the pager's adapter is set: it reads the page count and titles
 * once, at that moment. The tab views hold no state of their own.
 */
package com.zenletec.wd.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page title of a ViewPager: a tap opens its page and the current page's
 * tab is drawn in the accent colour.
 */
public class SlidingTabLayout extends LinearLayout {
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Earlier tabs are removed first, so calling again rebuilds the row from the current
        // adapter.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Width 0 with weight 1 shares the row's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        // Colours the tab of the page already shown, since the listener fires only on later page
        // changes.
        markTab(pager.getCurrentItem());
    }

    /**
     * Casts every child to TextView, which holds because setViewPager adds only TextViews.
     */
    private void markTab(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == current ? 0xFFFF7043 : 0xFF757575);
        }
    }
}
