/*
 * A round trip: start sends TEXT and POSITION with request code 2. The Done button returns
 * RESULT_OK with the edited TEXT and the same POSITION, so the caller can match the answer to its
 * item. Leaving with back returns no data, and the platform reports that as cancelled.
 */
package com.zenletec.wd.img.activity

import android.app.Activity
import android.content.Intent
import com.zenletec.wd.common.base.BaseActivity
import com.zenletec.wd.img.R
import kotlinx.android.synthetic.main.activity_edit_text.*

/** Edits one text and hands it back, with its position, to the screen that opened it. */
class EditTextActivity : BaseActivity() {

    companion object {
        const val REQUEST_CODE = 2
        const val TEXT = "text"
        const val POSITION = "position"

        fun start(activity: Activity, text: String?, position: Int) {
            val intent = Intent(activity, EditTextActivity::class.java).putExtra(TEXT, text).putExtra(POSITION, position)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun getLayoutId() = R.layout.activity_edit_text

    override fun initView() {
        et_edit_text.setText(intent.getStringExtra(TEXT))
    }

    override fun initListener() {
        tv_edit_done.setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra(TEXT, et_edit_text.text.toString())
                .putExtra(POSITION, intent.getIntExtra(POSITION, 0)))
            finish()
        }
    }
}
