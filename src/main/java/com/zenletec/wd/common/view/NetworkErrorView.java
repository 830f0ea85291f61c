/*
 * A relative layout that inflates the button_network_err layout into itself and becomes clickable
 * and focusable, so the whole area can be tapped as a network-error button.
 */
package com.zenletec.wd.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zenletec.wd.common.R;

public final class NetworkErrorView extends RelativeLayout {

    public NetworkErrorView(Context context) {
        super(context);
        initView();
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // Passing true attaches the inflated children directly to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.button_network_err, this, true);
        setClickable(true);
        setFocusable(true);
    }
}
