/*
 * A ClickableSpan that asks the Analytics router for the user policy screen with argument 3 when
 * tapped. checkNotNullParameter throws if a null view or paint reaches either override.
 * updateDrawState sets the underline and nothing else, without calling super.
 */
package com.zenletec.wd.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

/**
 * Linked to the first 《…》 of a description. The underline is turned off, so only the blue color
 * marks the link.
 */
public final class UserAgreementSpan extends ClickableSpan {
    @Override // android.text.style.ClickableSpan
    public void onClick(View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        // Read from Analytics at click time; PrivacyPolicySpan opens the same screen with 2.
        Analytics.getInstance().getRouter().gotoUserPolicy(3);
    }

    @Override // android.text.style.ClickableSpan
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        ds.setUnderlineText(false);
    }
}
