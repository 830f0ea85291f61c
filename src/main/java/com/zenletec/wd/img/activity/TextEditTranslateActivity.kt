/*
 * Lets the user change a speaker's source text, translate it again with the Youdao online
 * translator SDK, and return the new pair to the screen that started it. start packs the speaker
 * index, both texts and the two languages into the intent. initView fills the screen from that
 * intent. translate reads the languages back and runs the lookup, and its callback shows the first
 * translation and sets the result that the caller reads under REQUEST_CODE.
 */
package com.zenletec.wd.img.activity

import android.app.Activity
import android.content.Intent
import com.zenletec.wd.common.base.BaseActivity
import com.zenletec.wd.common.util.ToastUtil
import com.zenletec.wd.img.R
import com.youdao.sdk.ydonlinetranslate.Translator
import com.youdao.sdk.ydtranslate.Translate
import com.youdao.sdk.ydtranslate.TranslateErrorCode
import com.youdao.sdk.ydtranslate.TranslateListener
import com.youdao.sdk.ydtranslate.TranslateParameters
import kotlinx.android.synthetic.main.activity_text_edit_translate.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import language.Language

/** Edits a speaker's source text and translates it again; the new pair goes back with the speaker. */
class TextEditTranslateActivity : BaseActivity() {

    companion object {
        /**
         * The caller matches this code in onActivityResult to pick out this screen's answer.
         */
        const val REQUEST_CODE = 3
        const val PEOPLE = "people"
        const val SOURCE = "source"
        const val TARGET = "target"

        fun start(activity: Activity, people: Int, source: String?, target: String?, from: Language, to: Language) {
            // "from" and "to" must be Serializable Language values, because translate casts them
            // back under the same literal keys.
            val intent = Intent(activity, TextEditTranslateActivity::class.java).putExtra(PEOPLE, people)
                .putExtra(SOURCE, source).putExtra(TARGET, target).putExtra("from", from).putExtra("to", to)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun getLayoutId() = R.layout.activity_text_edit_translate

    override fun initView() {
        et_edit_source.setText(intent.getStringExtra(SOURCE))
        tv_edit_target.text = intent.getStringExtra(TARGET)
    }

    override fun initListener() {
        tv_edit_translate.setOnClickListener { translate() }
    }

    private fun translate() {
        // The loading state stays up until one of the two single-result callbacks hides it.
        showLoading()
        val parameters = TranslateParameters.Builder()
            .from(intent.getSerializableExtra("from") as Language)
            .to(intent.getSerializableExtra("to") as Language)
            .build()
        Translator.getInstance(parameters).lookup(et_edit_source.text.toString(), null, object : TranslateListener {
            override fun onError(error: TranslateErrorCode?, requestId: String?) {
                // The listener is called off the main thread, so runBlocking on Dispatchers.Main
                // moves the UI work there and holds the callback thread until that work is done.
                runBlocking(Dispatchers.Main) {
                    hideLoading()
                    // The template prints "null" for each missing part, so a null error shows as
                    // "null---null".
                    ToastUtil.showToast("${error?.code}---${error?.message}")
                }
            }

            override fun onResult(result: Translate?, input: String?, requestId: String?) {
                runBlocking(Dispatchers.Main) {
                    hideLoading()
                    tv_edit_target.text = result?.translations?.get(0)
                    // Until a translation succeeds, the activity's result stays RESULT_CANCELED,
                    // so backing out returns nothing; each later success replaces the result with
                    // the latest pair. The speaker index is echoed back, and it is 0 if it was
                    // never given.
                    setResult(RESULT_OK, Intent().putExtra(PEOPLE, intent.getIntExtra(PEOPLE, 0))
                        .putExtra(SOURCE, input).putExtra(TARGET, tv_edit_target.text.toString()))
                }
            }

            override fun onResult(results: MutableList<Translate>?, inputs: MutableList<String>?, errors: MutableList<TranslateErrorCode>?, requestId: String?) {
            }
        })
    }
}
