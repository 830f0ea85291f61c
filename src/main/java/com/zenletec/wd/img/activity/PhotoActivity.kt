/*
 * Shows a photo passed in through an intent, sends it for OCR translation, then replaces it with
 * the translated image that comes back and keeps the formatted text for copying. start packs the
 * image bytes, two Language values and a source tag into extras. initView reads the image and
 * languages, decodes the bitmap and shows loading; initData relies on the bytes and bitmap set
 * there, shrinks the image until its Base64 form fits a threshold, and calls translateImg. The
 * listener callbacks run their work on the main thread and, on success, fill clipText and
 * bitmapTranslate, which the copy and save buttons read.
 */
package com.zenletec.wd.img.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Base64
import android.widget.ImageView
import android.widget.LinearLayout

import com.ansen.shape.AnsenImageView
import com.zenletec.wd.common.base.BaseActivity
import com.zenletec.wd.common.util.ToastUtil
import com.zenletec.wd.common.util.Util
import com.zenletec.wd.common.util.log.KLog
import com.zenletec.wd.img.R
import com.youdao.sdk.ydonlinetranslate.OCRTranslateResult
import com.youdao.sdk.ydonlinetranslate.OcrTranslate
import com.youdao.sdk.ydonlinetranslate.OcrTranslateListener
import com.youdao.sdk.ydonlinetranslate.OcrTranslateParameters
import com.youdao.sdk.ydtranslate.TranslateErrorCode

import language.Language

import analytics.Analytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import java.io.ByteArrayOutputStream
import java.io.File

import org.json.JSONObject

class PhotoActivity : BaseActivity() {

    /**
     * Plain text of the last formatted result; it stays empty until a result arrives, so copying
     * earlier puts an empty string on the clipboard.
     */
    private var clipText = ""
    /**
     * Label sent with the success and failure analytics events; initData sets it from the
     * from_content extra, or to "menu_photo_tra" when that extra is absent.
     */
    private var source = ""
    /**
     * Goes into saved file names so two saves in the same millisecond still differ; it starts at 1
     * and grows by one per save.
     */
    private var saveCount = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_photo
    }

    companion object {


        /**
         * These keys are shared by start and by the reads in initView and initData, so renaming
         * one side alone loses that value.
         */
        fun imageKey() = "image"

        fun fromLanguageKey() = "from_language"

        fun toLanguageKey() = "to_language"

        fun fromContentKey() = "from_content"

        fun start(context: Context, bytes: ByteArray, from: Language, to: Language, fromContent: String) {
            val intent = Intent(context, PhotoActivity::class.java)
            intent.putExtra(imageKey(), bytes)
            intent.putExtra(fromLanguageKey(), from)
            intent.putExtra(toLanguageKey(), to)
            intent.putExtra(fromContentKey(), fromContent)
            context.startActivity(intent)
        }
    }

    private var fromLanguage: Language? = null
    private var toLanguage: Language? = null
    private lateinit var bitmap: Bitmap
    private lateinit var bytes: ByteArray

    override fun initView() {
        // A missing extra becomes an empty array, so the check below treats missing and empty
        // input the same way.
        bytes = intent.getByteArrayExtra(imageKey()) ?: ByteArray(0)
        fromLanguage = intent.getSerializableExtra(fromLanguageKey()) as Language?
        toLanguage = intent.getSerializableExtra(toLanguageKey()) as Language?
        if (bytes.isEmpty()) {
            ToastUtil.showToast(getString(R.string.string_system_error))
            finish()
            return
        }
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        val ivPhoto = findViewById<ImageView>(R.id.iv_photo)!!
        ivPhoto.setImageBitmap(bitmap)
        // Loading stays visible until one of the translate callbacks calls hideLoading.
        showLoading()

    }

    override fun initData() {
        source = intent.getStringExtra(fromContentKey()) ?: "menu_photo_tra"
        var imageBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
        var base64Size = imageBase64.length.toDouble()
        //base64 编码过大时压缩图片后重新编码
        while (base64Size > 1.4680064E6) {
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos)
            bytes = baos.toByteArray()
            imageBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
            base64Size = imageBase64.length.toDouble()
            // Still too large at quality 10: the next pass compresses the photo at half its size.
            if (base64Size > 1.4680064E6) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, true)
            }
        }
        translateImg(imageBase64)
    }

    override fun initListener() {
        super.initListener()
        val ivClose = findViewById<AnsenImageView>(R.id.iv_close)!!
        ivClose.setOnClickListener {
            finish()
        }
        val llCopy = findViewById<LinearLayout>(R.id.ll_copy)!!
        llCopy.setOnClickListener {
            val clipboard: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("label", clipText)
            clipboard.setPrimaryClip(clip)
            ToastUtil.showToast(getString(R.string.string_copy_success))
        }
        val llSave = findViewById<LinearLayout>(R.id.ll_save)!!
        llSave.setOnClickListener {

                // Saving does nothing until onResult has set the translated image.
                if (!::bitmapTranslate.isInitialized) {
                   return@setOnClickListener
                }
                // The name joins the current time in milliseconds, a fixed tag and saveCount, e.g.
                // "<millis>-translate_img-1.jpg" for the first save.
                val filePath = File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM
                    ),
                    "${System.currentTimeMillis()}-translate_img-${saveCount}.jpg"
                )
                saveCount++
                Util.saveImage(filePath, bitmapTranslate)
                ToastUtil.showToast(getString(R.string.string_save_success))
        }
    }

    private fun translateImg(base64: String) {
        val ocrParameters: OcrTranslateParameters = OcrTranslateParameters.Builder() //超时时间设置
            .timeout(6000) //设置原始语言
            .from(fromLanguage) //设置译文语言
            .to(toLanguage)
            .build()
        val ocrTranslate = OcrTranslate.getInstance(ocrParameters)
        ocrTranslate.lookup(base64, "requestid", object : OcrTranslateListener {
            override fun onError(error: TranslateErrorCode?, exception: String?) {
                // runBlocking blocks the thread that called the listener until this block has
                // finished on the main thread, where the toast and loading calls run.
                runBlocking(Dispatchers.Main) {
                    Analytics.getInstance().trackFailure("tr_fail", source, error?.code.toString())
                    hideLoading()
                    //超时等错误
                    ToastUtil.showToast("${error?.code}---${error?.message}---${exception}")
                    KLog.d("devlog", "${error?.code}---${error?.message}---${exception}")
                }
            }

            override fun onResult(
                result: OCRTranslateResult?,
                requestId: String?,
                request: String?
            ) {
                runBlocking(Dispatchers.Main) {
                    //返回结果展示
                    Analytics.getInstance().trackEvent("tr_success", source)
                    hideLoading()
                    val text = formatResult(result)
                    val spannableString = SpannableString(text)
                    // Trace: for "段落1：\nHi\n翻译：Yo", start is 0 and end is 3; the size and colour
                    // spans cover 0 to 4 including the colon, the underline covers 0 to 3 without
                    // it, and the search resumes at 4.
                    var findIndex=0
                    while (findIndex<text.length&&findIndex>=0) {
                        val start = text.indexOf("段落",findIndex)
                        val end = text.indexOf("：",start)
                        findIndex=end+1
                        // A "段落" with no full-width colon after it is translated text, not a header.
                        if (start < 0 || end < 0) {
                            break
                        }
                        // AbsoluteSizeSpan with an int takes its size in pixels.
                        spannableString.setSpan(AbsoluteSizeSpan(35), start,
                                end + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#808080")), start,
                                end + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        spannableString.setSpan(UnderlineSpan(), start,
                                end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    // toString drops the spans, so the clipboard gets plain text.
                    clipText = spannableString.toString()
                    // This local bytes hides the field; renderImage is the translated image as
                    // Base64.
                    val bytes = Base64.decode(result?.renderImage, Base64.DEFAULT)
                    bitmapTranslate = BitmapFactory.decodeByteArray(bytes!!, 0, bytes.size)
                    val ivPhoto = findViewById<ImageView>(R.id.iv_photo)!!
                    ivPhoto.setImageBitmap(bitmapTranslate)

                }
            }
        })
    }

    /**
     * Set only in onResult; the save listener checks isInitialized before using it.
     */
    private lateinit var bitmapTranslate: Bitmap

    /**
     * For each region it appends "段落N：", a newline, the "context" text, a newline, "翻译：" plus
     * "tranContent", then a blank line. opt gives null for a missing key, which append writes as
     * "null". Any parse error, such as a null json or no resRegions, is caught, and the text built
     * so far is returned, possibly empty.
     */
    private fun formatResult(result: OCRTranslateResult?): String {
        val translateResult = StringBuilder()
        try {
            val json = JSONObject(result?.json)
            //获取所有可翻译的段落
            val regions = json.getJSONArray("resRegions")
            for (i in 0 until regions.length()) {
                val result1 = regions.getJSONObject(i)
                //原始文本
                translateResult.append(
                    """
                                段落${i + 1}：
                                
                                """.trimIndent()
                )
                    .append(result1.opt("context")).append("\n")
                    .append("翻译：").append(result1.opt("tranContent")).append("\n")
                    .append("\n")
            }
        } catch (exception: Exception) {
        }
        return translateResult.toString()
    }

}
