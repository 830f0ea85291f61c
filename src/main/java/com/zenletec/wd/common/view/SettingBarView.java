/*
 * A settings row built from view_setting_bar: an optional left icon, a title, an editable content
 * field and an optional right icon, all set from XML attributes in the constructor. Taps on the
 * inner settingLayout are reported to Tracker and then run the settingBarOnClick callback. The
 * touchLocked flag decides whether the row or its child views receive touch events.
 */
package com.zenletec.wd.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenletec.wd.common.R;

import com.bytedance.applog.tracker.Tracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 自定义设置项
 */

public final class SettingBarView extends RelativeLayout {
    /**
     * False (the default) makes onInterceptTouchEvent claim every touch for the row; true lets
     * children such as contentEdit handle touches themselves.
     */
    public boolean touchLocked;
    public final RelativeLayout settingLayout;

    public final TextView titleView;
    public final EditText contentEdit;
    public final ImageView leftIcon;
    public final ImageView rightIcon;

    public Function0<Unit> settingBarOnClick;

    public SettingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_setting_bar, this);
        settingLayout = (RelativeLayout) findViewById(R.id.layout_setting_bar);
        leftIcon = (ImageView) findViewById(R.id.img_left_icon);
        titleView = (TextView) findViewById(R.id.txt_set_title);
        contentEdit = (EditText) findViewById(R.id.txt_set_content);
        rightIcon = (ImageView) findViewById(R.id.img_right_icon);

        // The TypedArray is recycled once reading is done, so every attribute is copied into a
        // local before any view is updated.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingBarView);
        boolean showLeftIcon = typedArray.getBoolean(R.styleable.SettingBarView_set_left_icon_visable, false);
        boolean showRightIcon = typedArray.getBoolean(R.styleable.SettingBarView_set_right_icon_visable, false);
        String title = typedArray.getString(R.styleable.SettingBarView_set_title);
        String hintText = typedArray.getString(R.styleable.SettingBarView_set_content_hint);
        String contentText = typedArray.getString(R.styleable.SettingBarView_set_content);
        int rightIconRes = typedArray.getResourceId(R.styleable.SettingBarView_set_right_icon, 0);
        int leftIconRes = typedArray.getResourceId(R.styleable.SettingBarView_set_left_icon, 0);
        typedArray.recycle();
        leftIcon.setVisibility(showLeftIcon ? VISIBLE : GONE);
        titleView.setText(title);
        contentEdit.setHint(hintText);
        contentEdit.setText(contentText);
        rightIcon.setVisibility(showRightIcon ? VISIBLE : GONE);
        // getResourceId returns 0 when the attribute is absent, so the layout's own image is kept
        // unless an icon is given.
        if (leftIconRes > 0) {
            leftIcon.setImageResource(leftIconRes);
        }
        if (rightIconRes > 0) {
            rightIcon.setImageResource(rightIconRes);
        }

        settingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                Tracker.onClick(view);
                settingBarOnClick.invoke();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchLocked) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Intercepted touches arrive here and are passed to settingLayout, so its click listener
        // still fires even though the row itself took the event.
        return settingLayout.onTouchEvent(event);
    }

    public void setContent(String content) {
        if (contentEdit != null) {
            // Null or empty content is ignored, so this cannot clear the field and the previous
            // text stays.
            if (!TextUtils.isEmpty(content)) {
                contentEdit.setText(content);
            }
        }
    }

    /**
     * Returns null only if the field or its text is null; an empty field gives an empty string.
     */
    public String getContent() {
        if (contentEdit != null) {
            Editable text = contentEdit.getText();
            if (text != null) {
                return text.toString();
            }
        }
        return null;
    }

    public void setSettingBarOnClick(Function0<Unit> onClick) {
        settingBarOnClick = onClick;
    }
}
