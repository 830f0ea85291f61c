/*
 * Logging stays off until init(true) is called or IS_SHOW_LOG is set directly. Every method checks
 * the flag on each call, so logging can be switched at runtime, and a null msg is logged as the
 * text null.
 */
package com.zenletec.wd.common.util.log

import android.util.Log

/**
 * Debug log that writes to logcat only while IS_SHOW_LOG is on.
 */
object KLog {
    var IS_SHOW_LOG = false

    fun init(showLog: Boolean) {
        IS_SHOW_LOG = showLog
    }

    fun d(tag: String, msg: String?) {
        if (IS_SHOW_LOG) Log.d(tag, msg.toString())
    }

    fun i(tag: String, msg: String?) {
        if (IS_SHOW_LOG) Log.i(tag, msg.toString())
    }

    fun e(tag: String, msg: String?) {
        if (IS_SHOW_LOG) Log.e(tag, msg.toString())
    }
}
