/*
 * Both overloads end in the String one, so an empty resource string is skipped too. The context
 * comes from Analytics, so no Activity is needed to show a toast.
 */
package com.zenletec.wd.common.util

import android.text.TextUtils
import android.widget.Toast
import analytics.Analytics

/**
 * Short toasts on the application context; an empty message shows nothing.
 */
object ToastUtil {
    fun showToast(message: String?) {
        if (TextUtils.isEmpty(message)) return
        Toast.makeText(Analytics.getInstance().context, message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(resId: Int) {
        showToast(Analytics.getInstance().context.getString(resId))
    }
}
