/*
 * Lets the user type up to 2000 characters, pick a source and a target language, send the text to
 * the translation SDK, and then see, copy or hear the result. The click listeners set in
 * initListener drive the screen. The translate button checks the input and the language pair,
 * locks the input and calls translateText. The callbacks of translateText show the first
 * translation, store its speech URL and pass the result to the presenter. The two language fields
 * are read by the request, the labels and the picker, and resetTranslation returns the screen to
 * its input state.
 */
package com.zenletec.wd.text

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.zenletec.wd.common.base.BaseMvpActivity
import com.zenletec.wd.common.bean.LanguageBean
import com.zenletec.wd.common.util.ToastUtil
import com.zenletec.wd.common.util.log.KLog
import com.zenletec.wd.text.model.TextTranslateModel
import com.zenletec.wd.text.presenter.TextTranslatePresenter
import com.youdao.sdk.ydonlinetranslate.Translator
import com.youdao.sdk.ydtranslate.Translate
import com.youdao.sdk.ydtranslate.TranslateErrorCode
import com.youdao.sdk.ydtranslate.TranslateListener
import com.youdao.sdk.ydtranslate.TranslateParameters
import contract.TextTranslateView
import dialog.LanguageDialog
import kotlinx.android.synthetic.main.activity_text_translate.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import language.Language
import analytics.Analytics
import audio.SoundPlayer

class TextTranslateActivity : BaseMvpActivity<TextTranslateModel, TextTranslateView, TextTranslatePresenter>(), TextTranslateView {

    //input max word number
    private val maxInputLength = 2000

    /**
     * voice player
     */
    private var voicePlayer: SoundPlayer? = null

    /**
     * language from
     */
    private var sourceLanguage = Language.CHINESE

    /**
     * language target
     */
    private var targetLanguage = Language.ENGLISH

    /**
     * language lists
     */
    private val sourceLanguages: MutableList<Language> = mutableListOf()
    /**
     * Holds the same languages as sourceLanguages minus the first entry, which initLanguages
     * removes, so the target picker offers one language fewer.
     */
    private val targetLanguages: MutableList<Language> = mutableListOf()

    // speech url of the last translation result
    private var sourceText = ""

    companion object {
        /**
         * Opens the screen with no extras; both languages start at their field defaults.
         */
        fun start(context: Context) {
            val intent = Intent(context, TextTranslateActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_text_translate

    override fun initData() {
        // The input is still empty when the screen opens; the translate button looks up what is
        // typed.
        if (!TextUtils.isEmpty(et_from.text)) translateText()
    }

    override fun initLanguages() {
        sourceLanguages.addAll(Language.languages)
        targetLanguages.addAll(Language.languages)
        // removeAt(0) needs Language.languages to be non-empty, or it throws.
        targetLanguages.removeAt(0)
    }

    private fun hideSoftInput() {
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(et_from.windowToken, 0)
    }

    /**
     * Undoes showTranslation: it brings back the translate and clear buttons, hides the result
     * panel and channel labels, empties both texts and unlocks the input.
     */
    private fun resetTranslation() {
        tv_translate.visibility = View.VISIBLE
        tv_clear.visibility = View.VISIBLE
        rl_translate_to.visibility = View.GONE
        //clear text
        et_to.text = ""
        et_from.setText("")
        et_from.isEnabled = true

        tv_channel_from.visibility = View.GONE
        tv_channel_to.visibility = View.GONE

        //clean source text
        sourceText = ""
    }

    /**
     * play the speech of the translation result
     */
    private fun speakText() {
        // Without a speech URL there is nothing to play, for example after resetTranslation or a
        // result that had no URL.
        if (TextUtils.isEmpty(sourceText)) return
        // The player is created on first use and reused for later plays.
        if (voicePlayer == null) voicePlayer = SoundPlayer()
        // Any clip still playing is stopped first, so two clips never overlap.
        if (voicePlayer!!.isPlaying()) voicePlayer!!.stop()
        KLog.d("devlog", sourceText)
        voicePlayer!!.play(this, sourceText, svga_volume, false, false)
    }

    private fun updateLanguageLabels() {
        tv_from.text = sourceLanguage.name
        tv_to.text = targetLanguage.name
    }

    override fun initListener() {
        et_from.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                // The input filter caps the text at maxInputLength, so this fires once the text is
                // exactly 2000 characters long, and again on each later change while it stays that
                // long.
                if ((sequence?.length ?: 0) >= maxInputLength) {
                    ToastUtil.showToast(getString(R.string.string_max_input))
                }
            }

            override fun beforeTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun afterTextChanged(edit: Editable?) {}
        })

        // Empties only the input; the result panel is left as it is.
        tv_clear.setOnClickListener{
            et_from.setText("")
        }

        tv_clear_to.setOnClickListener {
            resetTranslation()
        }

        v_back.setOnClickListener{
            finish()
        }

        rl_from.setOnClickListener{
            showLanguagePicker(1)
        }

        // Only the fields and the top labels swap; a result already shown and its channel labels
        // keep the old pair until the next translation.
        rl_exchange.setOnClickListener{
            val temp = sourceLanguage
            sourceLanguage = targetLanguage
            targetLanguage = temp
            updateLanguageLabels()
        }
        rl_to.setOnClickListener{
            showLanguagePicker(2)
        }

        tv_translate.setOnClickListener {
            if (!TextUtils.isEmpty(et_from.text)) {
                // Languages are compared by code; the picker itself allows the same language on
                // both sides, so this is the only place the pair is checked.
                if (TextUtils.equals(sourceLanguage.code, targetLanguage.code)) {
                    ToastUtil.showToast(getString(R.string.string_input_content_from_to_not_same))
                    return@setOnClickListener
                }
                // The input stays locked during the request; only onError or resetTranslation
                // unlock it, so after a success the user must use tv_clear_to to edit again.
                et_from.isEnabled = false
                hideSoftInput()
                translateText()
            } else {
                ToastUtil.showToast(getString(R.string.string_input_content_not_null))
            }
        }

        iv_copy.setOnClickListener {
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever the result view holds, even when it is empty.
            val clip = ClipData.newPlainText("label", et_to.text)
            cm.setPrimaryClip(clip)
            ToastUtil.showToast(getString(R.string.string_copy_success))
        }

        svga_volume.setOnClickListener{
            speakText()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Speech still playing ends with the screen.
        voicePlayer?.stop()
    }

    override fun initInputFilter() {
        // LengthFilter also truncates pasted text to 2000 characters.
        et_from.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxInputLength))
    }

    override fun createPresenter(): TextTranslatePresenter? {
        return TextTranslatePresenter(this)
    }

    private fun translateText(){
        // The loading state stays up until one of the single-result callbacks hides it.
        showLoading()
        // The parameters read sourceLanguage and targetLanguage at call time, so picking a new
        // language afterwards does not affect a request already sent.
        val languageSetting = TranslateParameters.Builder()
            .source("translate_ai")
            .from(sourceLanguage)
            .to(targetLanguage)
            .build()
        val translator = Translator.getInstance(languageSetting)
        // The text is read once here; later edits are not part of this lookup.
        translator.lookup(et_from.text.toString(), null, object : TranslateListener {
            override fun onError(error: TranslateErrorCode?, requestId: String?) {
                // runBlocking on Dispatchers.Main runs the UI updates on the main thread and holds
                // the calling thread until they finish.
                runBlocking(Dispatchers.Main) {
                    hideLoading()
                    // The input is unlocked again so that it can be edited and translated again.
                    et_from.isEnabled = true
                    // Shows the code and message joined by "---"; each part reads "null" when the
                    // error is null.
                    ToastUtil.showToast("${error?.code}---${error?.message}")
                }
            }

            override fun onResult(result: Translate?, input: String?, requestId: String?) {
                runBlocking(Dispatchers.Main) {
                    hideLoading()
                    showTranslation(result)
                    // A null result or a missing URL gives an empty string, which hides the
                    // speaker button below.
                    sourceText = result?.resultSpeakUrl ?: ""
                    if (TextUtils.isEmpty(sourceText)){
                        svga_volume.visibility = View.GONE
                    }else{
                        svga_volume.visibility = View.VISIBLE
                        // Playback starts by itself only when the Analytics setting asks for it;
                        // otherwise the user taps svga_volume.
                        if (Analytics.getInstance().isAutoPlay()){
                            speakText()
                        }
                    }
                    // The presenter gets the result even when it is null.
                    presenter.submitTranslation(result)
                }
            }

            override fun onResult(results: MutableList<Translate>?, inputs: MutableList<String>?, errors: MutableList<TranslateErrorCode>?, requestId: String?) {

            }

        })
    }

    private fun showTranslation(translate: Translate?) {
        tv_translate.visibility = View.GONE
        tv_clear.visibility = View.GONE
        rl_translate_to.visibility = View.VISIBLE
        // Only the first translation is shown; none shows an empty result.
        val result = translate?.translations?.firstOrNull()
        et_to.text = result ?: ""

        tv_channel_from.visibility = View.VISIBLE
        tv_channel_to.visibility = View.VISIBLE
        // The channel labels show the languages as they are at display time, which is also the
        // pair used by the request.
        tv_channel_to.text = targetLanguage.name
        tv_channel_from.text = sourceLanguage.name
    }



    private fun showLanguagePicker(tag: Int) {
        // The dialog gets a fresh list, so changes it makes to that list do not reach
        // sourceLanguages or targetLanguages.
        val tempry:MutableList<Language> = mutableListOf()
        // Tag 1 opens the source list; any other value opens the target list.
        if (tag == 1) {
            tempry.addAll(sourceLanguages)
        } else {
            tempry.addAll(targetLanguages)
        }
        LanguageDialog(tempry).also {
            it.setType(tag)
            it.setOnSelectListener {
                // The selected item is cast to LanguageBean, and its type field, not the tag,
                // decides which language is set: 1 sets the source, anything else the target.
                it as LanguageBean
                if (it.type == 1) {
                    sourceLanguage = it.language
                } else {
                    targetLanguage = it.language
                }
                updateLanguageLabels()
            }
        }.show(supportFragmentManager, "language_text")
    }

    override fun onRemainTimesLoaded() {
        // Formats the presenter's remainTimes.freeTimes into the message, so remainTimes must be
        // loaded before this callback runs.
        ToastUtil.showToast(getString(R.string.string_remain_times, presenter.remainTimes.freeTimes))
    }

    override fun onPackBought() {
        ToastUtil.showToast(getString(R.string.string_text_pack_bought))
    }

    override fun onCollected() {
        ToastUtil.showToast(getString(R.string.string_text_collected))
    }

    override fun onDeleted() {
        ToastUtil.showToast(getString(R.string.string_text_deleted))
    }

}
