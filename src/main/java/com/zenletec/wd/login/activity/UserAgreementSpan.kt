/*
 * A tappable span that opens the user agreement page through the analytics router and draws its
 * text without an underline.
 */
package com.zenletec.wd.login.activity

import analytics.Analytics
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class UserAgreementSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        Analytics.getInstance().router.gotoWebActivity("http://download.example/app/demo/demo-yhxy.html?title=\"用户协议\"")
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
