/*
 * Runs a membership purchase screen: it reads an entry source from the launching intent, asks the
 * presenter for product info, and when the presenter calls back it fills a rotating banner with
 * page dots, a three-column product grid and a four-column benefits grid. Banner auto-advance
 * comes from a Timer whose task posts a message every five seconds to a main-thread Handler, and
 * that Handler skips the advance while the pager is being touched. Tapping the buy button requires
 * a bound account, then tracks the selected product and asks the presenter for a pay order. The
 * pay outcome arrives through onEvent with code 101 and is submitted back through the presenter.
 * The pay scene string computed at startup travels with the exposure, purchase and close analytics
 * events.
 */
package com.zenletec.wd.recharge.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.ansen.shape.AnsenImageView
import com.zenletec.wd.common.base.BaseMvpActivity
import com.zenletec.wd.common.bean.BaseBean
import com.zenletec.wd.common.bean.RechargeBean
import com.zenletec.wd.common.bean.RechargeP
import com.zenletec.wd.common.bean.RechargetResultP
import com.zenletec.wd.common.bean.UserData
import com.zenletec.wd.common.util.DisplayHelper
import com.zenletec.wd.common.util.ToastUtil
import com.zenletec.wd.common.util.Util
import com.zenletec.wd.common.util.log.KLog
import com.zenletec.wd.recharge.R
import com.zenletec.wd.recharge.model.RechargeModel
import com.zenletec.wd.recharge.presenter.RechargePresenter

import adapter.BannerAdapter
import adapter.PrivilegeAdapter
import adapter.RechargeAdapter

import api.ApiCallback
import api.ApiClient

import contract.RechargeView
import analytics.Analytics
import event.EventMessage
import pay.PayResult
import transformer.PageTransformer

import kotlinx.android.synthetic.main.activity_recharge.*

import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray
import org.json.JSONObject

class RechargeActivity : BaseMvpActivity<RechargeModel, RechargeView, RechargePresenter>(), RechargeView {

    companion object {
        /**
         * Intent extra key for the entry source; initData falls back to "vip_entry_2" when it is
         * absent.
         */
        val FROM_KEY = "come_from"

        fun start(context: Context, from: String) {
            val intent = Intent(context, RechargeActivity::class.java)
            intent.putExtra(FROM_KEY, from)
            context.startActivity(intent)
        }

        /**
         * 拉取支付配置接口
         */
        fun fetchPayConfig() {
            // The success callback is empty, so nothing from the response is used here; onEvent
            // calls this two seconds after a pay result.
            ApiClient.Companion.getInstance().request().enqueue(object : ApiCallback<BaseBean>() {
                override fun onSuccess(model: BaseBean, message: String?) {
                }
            })
        }
    }

    private var bannerAdapter: BannerAdapter? = null // banner的适配器
    /**
     * Posted by BannerTimerTask and cleared from the handler queue in onDestroy.
     */
    private val BANNER_MSG_WHAT = 0x1001 // banner的msg 识别码
    private var privilegeAdapter: PrivilegeAdapter? = null//会员权益适配器
    private var rechargeAdapter: RechargeAdapter? = null//商品列表适配器
    /**
     * Written by the touch listener in initListener and read by the handler before each automatic
     * advance.
     */
    private var isTouchingBanner: Boolean = false // banner是否处于触摸状态，true不滚动，false 滚动
    /**
     * Resynced from vp_banner.currentItem before every advance, so a manual swipe becomes the new
     * starting point.
     */
    private var currentBanner = 0 //当前索引值
    /**
     * Empty until resolvePayScene runs in initData; sent as pay_scene on purchase clicks and as
     * occ_scene when the screen closes.
     */
    private var paySceneText: String = ""//前端埋点需要，保存支付来源信息

    /**
     * Created eagerly; startBannerTimer recreates it if it is null, and onDestroy cancels it.
     */
    internal var timer: Timer? = Timer() // 定时器
    private var bannerTimerTask: BannerTimerTask? = null//timerTask

    /**
     * 商品说明中《》协议文字的点击跳转
     */
    private val protocolSpan = object : ClickableSpan() {
        // Removes the underline, so the link is marked only by the color span that
        // buildProtocolText adds.
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }

        // Bound to the first bracketed title in a product description.
        override fun onClick(widget: View) {
            Analytics.getInstance().router.gotoUserPolicy(3)
        }
    }
    /**
     * Bound to the last bracketed title in a product description, and opens policy page 2 instead
     * of 3.
     */
    private val policySpan = object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            Analytics.getInstance().router.gotoUserPolicy(2)
        }
    }


    /**
     * The order matters: the source must reach the presenter before resolvePayScene reads
     * presenter.source, and pay_exposure is tracked only after paySceneText is set.
     */
    override fun initData() {
        var cameFrom: String? = intent.getStringExtra(FROM_KEY)
        if (cameFrom == null) {
            cameFrom = "vip_entry_2"
        }
        presenter.setSource(cameFrom)
        // Only the "vip_entry_3" source requests type "1"; every other source, including the
        // default, requests "2".
        val type: String = if (TextUtils.equals(cameFrom, "vip_entry_3")) {
            "1"
        } else {
            "2"

        }
        // The loading state stays until the presenter calls onLoadFinished.
        showLoading()
        Analytics.getInstance().trackEvent("products_start", JSONObject())
        presenter.loadRechargeInfo(type)

        resolvePayScene() // 处理支付来源埋点数据

        Analytics.getInstance().trackEvent("pay_exposure", paySceneText)
    }

    /**
     * 该值将贯穿整个支付埋点参数
     */
    private fun resolvePayScene() {
        // Only the auto-open source is split into four scene values by first start of the day and
        // isNewUser == 1. For example, a new user on a later launch of the same day gets
        // "first_pay_int". Every other source passes through unchanged.
        if (TextUtils.equals(presenter.source, "from_first_open_auto")) {
            paySceneText = if (Util.isTodayFirstStartApp(this)) {
                if (UserData.getInstance().isNewUser == 1) {
                    //新用户
                    "new_first_pay_int"
                } else {
                    //老用户
                    "old_log_pay_int"
                }
            } else {
                if (UserData.getInstance().isNewUser == 1) {
                    //新用户
                    "first_pay_int"
                } else {
                    //老用户
                    "log_pay_int"
                }
            }
        } else {
            paySceneText = presenter.source
        }
        KLog.d("demo_dev", paySceneText)
    }

    /**
     * The adapters are attached before any data arrives; onDataLoaded sets both lists again once
     * the presenter has loaded them.
     */
    override fun initView() {
        bannerAdapter = BannerAdapter()
        vp_banner.adapter = bannerAdapter
        vp_banner.setPageTransformer(false, PageTransformer())
        // The pager needs a page margin here so the page transformer has space between pages.
        vp_banner.pageMargin = 20

        rv_recharge.layoutManager = GridLayoutManager(rv_recharge.context, 3)
        rechargeAdapter = RechargeAdapter(presenter)
        rv_recharge.adapter = rechargeAdapter
        // If the product list is still empty, loadRechargeList returns at once and leaves the
        // detail views untouched.
        rechargeAdapter?.setData(loadRechargeList())

        rv_privilege.layoutManager = GridLayoutManager(rv_privilege.context, 4)
        privilegeAdapter = PrivilegeAdapter()
        rv_privilege.adapter = privilegeAdapter
        privilegeAdapter?.setData(presenter.privileges)
    }

    override fun initListener() {
        // The listener returns false, so the ViewPager still handles swipes; the flag only pauses
        // the timer-driven advance.
        vp_banner.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    isTouchingBanner = true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isTouchingBanner = false
                }
            }
            false
        }
        vp_banner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the dots in sync for both user swipes and timer-driven page changes.
                selectDot(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        view_top_start.setOnClickListener {
            finish()
        }

        // An unbound user is sent to login tagged "recharge" and no order is requested. If no
        // product is selected, the run block is skipped and the tap does nothing.
        tv_recharge.setOnClickListener {
            if (!UserData.isBinding()) {
                presenter.router.gotoLogin("recharge")
                return@setOnClickListener
            }
            val rechargeBean = rechargeAdapter?.selectedBean
            rechargeBean?.run {
                val customData = JSONObject()
                customData.put("sub_type", this.name)
                customData.put("pay_amount", this.discountPrice.toString())
                customData.put("pay_scene", paySceneText)
                Analytics.getInstance().trackEvent("click_unlock", customData)

                // Inside run, this is the selected RechargeBean, so the bean itself is passed
                // along with its id and the scene.
                presenter.requestAliPayOrder(this.id, paySceneText, this)
            }
        }
    }

    /**
     * 颜色选择
     *
     * @param position
     */
    private fun selectDot(position: Int) {
        // Every child is expected to be an ImageView, as created by createDots. A position past
        // the last dot leaves every dot unselected.
        val count = dotsLayout.childCount
        for (i in 0 until count) {
            val imageView = dotsLayout.getChildAt(i) as ImageView
            if (i == position)
                imageView.background = resources.getDrawable(R.drawable.item_image_bg)
            else imageView.background = resources.getDrawable(R.drawable.item_image_bg_unselect)

        }
    }

    /**
     * create dots
     *
     * @param count
     */
    private fun createDots(count: Int) {
        val scaleImages = arrayOfNulls<ImageView>(count)

        // Old dots are removed first, so repeated loads do not stack extra dots.
        dotsLayout.removeAllViews()
        for (i in 0 until count) {
            val scaleImageView = AnsenImageView(this, null)
            scaleImageView.background = resources.getDrawable(R.drawable.item_image_bg_unselect)
            scaleImageView.layoutParams = ViewGroup.LayoutParams(DisplayHelper.dp2px(this, 7), DisplayHelper.dp2px(this, 7))
            scaleImageView.setPaddingRelative(5, 5, 5, 5)
            scaleImages[i] = scaleImageView
            // These LinearLayout params are the ones addView applies, replacing the params set a
            // few lines earlier: a 7dp square with 6 px margins on each side.
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams(DisplayHelper.dp2px(this, 7), DisplayHelper.dp2px(this, 7)))
            params.leftMargin = 6
            params.rightMargin = 6
            dotsLayout.addView(scaleImageView, params)
        }
    }

    override fun onLoadFinished() {
        hideLoading()
    }

    override fun onDataLoaded() {
        val rechargeInfo = presenter.rechargeInfo
        reportProducts(rechargeInfo)

        // The banner, the dots and the timer are set up only when the banner list has items.
        val itemCount = rechargeInfo?.bannerList?.size ?: 0
        if (itemCount > 0) {
            bannerAdapter?.setData(rechargeInfo?.bannerList!!)
            createDots(itemCount)

            // A showBannerPage of -1 highlights the first dot but leaves the pager where it is.
            // Any other value moves both. For example, a value of 2 with four banners selects dot
            // 2 and page 2, and the timer moves to page 3 five seconds later.
            if (rechargeInfo != null && rechargeInfo.showBannerPage == -1) {
                selectDot(0)
            } else {
                selectDot(rechargeInfo?.showBannerPage ?: 0)
                currentBanner = rechargeInfo?.showBannerPage ?: 0
                vp_banner.currentItem = currentBanner
            }
            // startBannerTimer cancels any earlier task, so repeated loads do not speed up the
            // rotation.
            startBannerTimer()
        }

        // loadRechargeList also marks the default product and refreshes its detail text.
        rechargeAdapter?.run { setData(loadRechargeList()) }
        privilegeAdapter?.run { setData(presenter.privileges) }
    }

    /**
     * 加载商品信息
     */
    fun loadRechargeList(): List<RechargeBean> {
        // An out-of-range default index falls back to the first item. For example, with 3 products
        // and defaultSelected 5, item 0 is selected.
        val rechargeList = presenter.products
        if (rechargeList.size == 0) {
            return rechargeList
        }
        val defaultSelect = presenter.rechargeInfo?.defaultSelected ?: 0
        //默认选中项越界时选中首个
        val position = if (rechargeList.size > defaultSelect) {
            defaultSelect
        } else {
            0
        }
        rechargeList[position].set_selected(true)
        showProductDetail(position)
        return rechargeList
    }

    /**
     * 显示商品详细[position]的选项信息
     */
    override fun showProductDetail(position: Int) {
        // The position must be a valid index into presenter.products. The description is shown
        // with clickable links when it contains bracketed titles, and saveMoney goes to tv_tip;
        // either view is hidden when its text is empty.
        val detailJson = presenter.products[position]
        if (!TextUtils.isEmpty(detailJson.description)) {
            tv_item_content.visibility = View.VISIBLE
            val protocolText = buildProtocolText(detailJson.description)
            if (protocolText == null) {
                tv_item_content.text = detailJson.description
            } else {
                // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                tv_item_content.movementMethod = LinkMovementMethod.getInstance()
                tv_item_content.text = protocolText
            }
        } else {
            tv_item_content.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(detailJson.saveMoney)) {
            tv_tip.visibility = View.VISIBLE
            tv_tip.text = detailJson.saveMoney
        } else {
            tv_tip.visibility = View.GONE
        }
    }

    /**
     * The first 《…》 pair gets protocolSpan and the color, and the last pair gets policySpan. Each
     * end index is the closing bracket's index + 1, so both brackets are inside the link. Without
     * a 《, indexOf returns -1, setSpan throws, and null is returned, so the caller shows the plain
     * description.
     */
    fun buildProtocolText(description: String?): SpannableString? {

        try {
            val span = SpannableString(description)
            span.setSpan(protocolSpan, span.toString().indexOf("《"), span.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            span.setSpan(ForegroundColorSpan(Color.parseColor("#2196F3")), span.toString().indexOf("《"), span.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(policySpan, span.toString().lastIndexOf("《"), span.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            span.setSpan(ForegroundColorSpan(Color.parseColor("#2196F3")), span.toString().lastIndexOf("《"), span.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return span
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * Only the loading state is shown here; no reload is started.
     */
    override fun onRetry() {
        showLoading()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge
    }

    override fun createPresenter(): RechargePresenter {
        return RechargePresenter(this)
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message, and the page change
     * happens in the main-thread handler.
     */
    internal inner class BannerTimerTask(handler: Handler) : TimerTask() {

        private val handler: Handler

        init {
            this.handler = handler
        }

        override fun run() {
            handler.sendEmptyMessage(BANNER_MSG_WHAT)
        }
    }

    /**
     * 轮播图滚动handler
     */
    private val handler: Handler = Handler(Handler.Callback {

        // While the banner is touched, the message is consumed without moving the page.
        if (!isTouchingBanner) {
            currentBanner = vp_banner.currentItem
            // An empty adapter stops the advance and returns false.
            if (bannerAdapter != null && bannerAdapter!!.count == 0)
                return@Callback false
            // The index wraps around: with 3 banners, item 2 becomes 3 % 3 = 0, returning to the
            // first page.
            currentBanner++
            currentBanner %= bannerAdapter?.count ?: 0
            vp_banner.currentItem = (currentBanner)
        }
        true
    })

    private fun startBannerTimer() {
        if (timer == null) {
            timer = Timer()
        }
        if (bannerTimerTask != null) {
            bannerTimerTask!!.cancel()
        }

        bannerTimerTask = BannerTimerTask(handler)

        if (timer != null && bannerTimerTask != null) {
            // The first advance comes 5000 ms after scheduling and then repeats every 5000 ms.
            timer!!.schedule(bannerTimerTask, 5000, 5000)
        }
    }

    /**
     * 拉取成功后处理商品埋点数据上传
     */
    private fun reportProducts(rechargeInfo: RechargeP?) {
        // Builds an array of {"id": …} objects. A null info or null product list still sends the
        // event, with an empty array.
        val list = JSONArray()
        rechargeInfo?.products?.forEach {
            list.put(JSONObject().put("id", it.id))
        }
        Analytics.getInstance().trackEvent("products_success", JSONObject().put("products_success", list))
    }

    override fun onPayResult(resultStatus: String, memo: String) {
        hideLoading()
        //resultStatus:9000 支付成功 ,resultStatus=8000支付结果未知
        if (!TextUtils.equals(resultStatus, "9000") && !TextUtils.equals(resultStatus, "8000")) {
            Analytics.getInstance().trackEvent("pay_fail_android", JSONObject().put("fail_reason", memo))
            ToastUtil.showToast("支付失败")
        } else {
            //跳转至成功界面
            Analytics.getInstance().trackEvent("pay_success_android", JSONObject())
            ToastUtil.showToast("支付成功")
            Analytics.getInstance().router.gotoRechargeSuccess()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner timer's thread ends with the screen, and no advance is left to post.
        timer?.cancel()
        handler.removeMessages(BANNER_MSG_WHAT)

        // The close event is sent on every destroy, including after finish() on a successful
        // payment.
        val customData = JSONObject()
        customData.put("occ_scene", paySceneText)
        Analytics.getInstance().trackEvent("intercept_close", customData)
    }

    override fun <T> onEvent(event: EventMessage<T>) {
        when (event.code) {
        //支付回调
            101 -> {
                // Null pay data is reported as a failure and returns before the presenter is
                // touched.
                val payInfo = event.data as RechargetResultP?
                if (payInfo == null) {
                    // 支付失败
                    Analytics.getInstance().trackEvent("pay_fail_payinfo", JSONObject().put("fail_reason", "payInfo为空"))
                    ToastUtil.showToast("支付失败")
                    return
                }
                // The status, memo and result are all read from the PayResult parsed out of
                // payInfo.result.
                val alipayResult = PayResult(payInfo.result)

                val resultStatus = alipayResult.resultStatus // 同步返回的拉起支付结果的状态码
                // The paying flag is cleared before the result is tracked and submitted.
                presenter.setPaying(false)
                val params = JSONObject()
                params.put("resultStatus", resultStatus)
                params.put("memo", alipayResult.memo)
                params.put("result", alipayResult.result)
                Analytics.getInstance().trackEvent("pay_result_upload", params)
                // A null memo is sent as an empty string.
                presenter.submitPayResult(payInfo, resultStatus, alipayResult.memo
                        ?:"")

                // Handler() binds to the calling thread's Looper, and the config fetch runs two
                // seconds after the result is submitted.
                Handler().postDelayed(Runnable {
                    // 拉取新支付配置
                    fetchPayConfig()
                }, 2000)

            }
        }
    }

}
