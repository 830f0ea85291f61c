/*
 * Non-VIP users see their remaining free photo translations: initData asks the presenter for them,
 * and onRemainTimesLoaded shows the count. A tap on pick either opens the system image picker or,
 * with no free time known, asks the presenter to take payment under REQUEST_IMAGE; onPaySuccess
 * then reloads the count and opens the picker. The picked image is read into bytes, one free time
 * is counted down locally, and the bytes go to the photo screen through the router together with
 * the entry tag.
 */
package com.zenletec.wd.img.activity

import android.content.Context
import android.content.Intent
import analytics.Analytics
import com.zenletec.wd.common.base.BaseMvpActivity
import com.zenletec.wd.common.bean.UserData
import com.zenletec.wd.common.util.ToastUtil
import com.zenletec.wd.img.R
import com.zenletec.wd.img.model.ImgTranslateModel
import com.zenletec.wd.img.presenter.ImgTranslatePresenter
import contract.ImgTranslateView
import kotlinx.android.synthetic.main.activity_img_translate.*
import language.Language

/** Photo translation entry: picks an image and opens the photo screen (English to Chinese); free times first, then payment. */
class ImgTranslateActivity : BaseMvpActivity<ImgTranslateModel, ImgTranslateView, ImgTranslatePresenter>(), ImgTranslateView {

    /**
     * The entry tag used when the Intent carries no from extra.
     */
    private var from = "menu_photo_tra"

    companion object {
        const val REQUEST_IMAGE = 1

        fun start(context: Context, from: String?) {
            context.startActivity(Intent(context, ImgTranslateActivity::class.java).putExtra("from", from))
        }
    }

    override fun getLayoutId() = R.layout.activity_img_translate

    override fun createPresenter() = ImgTranslatePresenter(this)

    override fun initData() {
        from = intent.getStringExtra("from") ?: from
        // VIP users need no count, so remainTimesBean is never requested for them here.
        if (!UserData.isVip()) {
            presenter.fetchRemainTimes()
        }
    }

    override fun initListener() {
        tv_img_pick.setOnClickListener {
            // Unknown times count as none: the server decides whether the pack is paid.
            if (UserData.isVip() || (presenter.remainTimesBean?.freeTimes ?: 0) > 0) {
                pickImage()
            } else {
                presenter.payForTranslation(REQUEST_IMAGE)
            }
        }
    }

    private fun pickImage() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Results of other requests, a cancelled picker and an answer without a URI all stop here.
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || uri == null) {
            return
        }
        val bytes = try {
            // The whole image is read into memory because the router takes bytes; any read
            // failure, a null stream included, shows the error toast and stops.
            contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        } catch (e: Exception) {
            ToastUtil.showToast(getString(R.string.string_system_error))
            return
        }
        val times = presenter.remainTimesBean
        // Counts one use down locally instead of asking the server again: from 3, the label then
        // shows 2. This is skipped while the count is still unknown.
        if (!UserData.isVip() && times != null) {
            presenter.updateFreeTimes(times.freeTimes - 1)
            onRemainTimesLoaded()
        }
        Analytics.getInstance().router.gotoPhotoActivity(bytes, Language.ENGLISH, Language.CHINESE, from)
    }

    override fun onRemainTimesLoaded() {
        tv_img_free.text = getString(R.string.string_remain_times, presenter.remainTimesBean?.freeTimes ?: 0)
    }

    override fun onPaySuccess(requestCode: Int) {
        // After paying, the count is requested again and the picker opens at once, without waiting
        // for that answer.
        presenter.fetchRemainTimes()
        pickImage()
    }
}
