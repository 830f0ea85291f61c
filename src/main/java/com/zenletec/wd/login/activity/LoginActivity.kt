/*
 * Runs the login screen, which offers a one-key authorization page, SMS code login and two
 * third-party authorization buttons, each gated on an agreement choice. initData reads where the
 * screen was opened from, builds the agreement text with two clickable links and opens the one-key
 * page, whose listener sends its token to the presenter. The presenter answers through the
 * LoginView callbacks, which hide loading, report analytics and close the screen. Third-party
 * authorization results arrive through onEvent and go to presenter.loginByType. The shared state
 * is the agreed flag for the one-key page, the iv_agreement selection for this screen, and
 * tv_code's selection while a countdown runs.
 */
package com.zenletec.wd.login.activity

import analytics.Analytics
import event.EventMessage
import onekey.AuthUiConfig
import onekey.OneKeyLoginListener
import onekey.OneKeyLoginHelper
import contract.LoginView
import wechat.WechatLogin
import alipay.AuthResult

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.os.Vibrator
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.zenletec.wd.common.base.BaseMvpActivity
import com.zenletec.wd.common.bean.ThirdLogin
import com.zenletec.wd.common.bean.UserData
import com.zenletec.wd.common.util.ToastUtil
import com.zenletec.wd.common.util.log.KLog
import com.zenletec.wd.login.R
import com.zenletec.wd.login.model.LoginModel
import com.zenletec.wd.login.presenter.LoginPresenter
import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONObject

class LoginActivity : BaseMvpActivity<LoginModel, LoginView, LoginPresenter>(), LoginView {
    /**
     * True only when the "from" extra is exactly "launcher". Closing the screen or a completed
     * login then also routes to the main screen before finish.
     */
    val isFromLauncher: Boolean
        get() = TextUtils.equals(from, "launcher")
    private var wxApi: WechatLogin? = null
    /**
     * Stays empty if the start intent has no FROM_KEY extra, which makes isFromLauncher false.
     */
    private var from: String = ""
    /**
     * Holds the one-key page's agreement state, written by the "700003" callback and read by
     * "700002". It is separate from iv_agreement, which gates this screen's own buttons.
     */
    private var agreed = false
    /**
     * Only one timer is kept. It is cancelled before a restart and in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Receives callbacks from the one-key authorization page started in initData.
     */
    private val loginListener: OneKeyLoginListener =
        object : OneKeyLoginListener {

            override fun onUiClick(code: String?, data: Any?, helper: PhoneNumberAuthHelper?) {
                when (code) {
                    "other_login" -> {
                        // Closes the auth page, which leaves this screen's SMS and third-party
                        // options in view.
                        OneKeyLoginHelper.getInstance().quitLoginPage()
                    }

                    "700002" -> {
                        // Refuses with a toast until the page's checkbox has been reported as
                        // ticked. Otherwise it shows loading, which onFailure or a login callback
                        // later hides.
                        if (!agreed) {
                            ToastUtil.showToast("请阅读并点击同意底部条款及协议")
                            return
                        }
                        showLoading()
                    }

                    // carries the agreement checkbox state of the auth page
                    "700003" -> {
                        agreed = data as? Boolean ?: false
                    }
                }
            }

            override fun onSuccess(token: String) {
                // The page closes before the token goes to the presenter, whose result comes back
                // through onTokenLoginSuccess.
                OneKeyLoginHelper.getInstance().quitLoginPage()
                presenter.loginWithToken(token)
            }

            override fun onCancel() {
            }

            override fun onFailure(message: String) {
                // Failure only clears the loading state and shows no message.
                hideLoading()
            }
        }

    /**
     * Attached in initData to the first 《…》 segment of the agreement text; privacyPolicySpan is
     * attached to the last one.
     */
    private var userAgreementSpan: ClickableSpan = UserAgreementSpan()
    private var privacyPolicySpan: ClickableSpan =
        PrivacyPolicySpan()


    private fun onAgreementToggleClick(view: View) {
        // This selected state is the agreement flag that every login handler on this screen checks
        // first.
        iv_agreement.isSelected = !iv_agreement.isSelected
    }


    private fun onAliClick(view: View) {
        // Without agreement the handler shows a toast, plays the login_agreement animation on
        // rl_agreement and vibrates for 400 ms, then returns without starting any login. The other
        // three login handlers use the same pattern.
        if (!iv_agreement.isSelected) {
            ToastUtil.showToast(R.string.please_select_agreement)
            val animation = AnimationUtils.loadAnimation(this, R.anim.login_agreement)
            animation.setAnimationListener(
                object : AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        KLog.i("animations", "start")
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        KLog.i("animations", "end")
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                        KLog.i("animations", "jin")
                    }
                }
            )
            rl_agreement.startAnimation(animation)
            vibrate(400, this)
            return
        }
        // Loading stays up until a login callback, a failed event in onEvent, or onActivityResult
        // hides it.
        showLoading()
        presenter.fetchAliAuthInfo()
    }

    private fun onWechatClick(view: View) {
        if (!iv_agreement.isSelected) {
            ToastUtil.showToast(R.string.please_select_agreement)
            val animation = AnimationUtils.loadAnimation(this, R.anim.login_agreement)
            animation.setAnimationListener(
                object : AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        KLog.i("animations", "start")
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        KLog.i("animations", "end")
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                        KLog.i("animations", "jin")
                    }
                }
            )
            rl_agreement.startAnimation(animation)
            vibrate(400, this)
            return
        }
        showLoading()
        // The authorization result comes back later as event 102 in onEvent.
        loginWithWechat()
    }

    private fun onConfirmClick(view: View) {
        val phoneNumber: String = et_phone.text.toString()
        if (!iv_agreement.isSelected) {
            ToastUtil.showToast(R.string.please_select_agreement)
            val animation = AnimationUtils.loadAnimation(this, R.anim.login_agreement)
            animation.setAnimationListener(
                object : AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        KLog.i("animations", "start")
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        KLog.i("animations", "end")

                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                        KLog.i("animations", "jin")
                    }
                }
            )
            rl_agreement.startAnimation(animation)
            vibrate(400, this)
            return
        }
        // Checks run in order: agreement, non-empty, then exactly 11 characters. For example,
        // "1380013800" has 10 characters and is rejected. The characters are not checked to be
        // digits.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(R.string.phone_number_not_null)
            return
        }
        if (phoneNumber.length != 11) {
            ToastUtil.showToast(R.string.phone_number_length_error)
            return
        }
        val code: String = et_code.text.toString()
        // The code is only checked for being non-empty.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(R.string.verification_code_not_null)
            return
        }
        // The outcome is reported through onSmsLoginSuccess.
        presenter.loginWithSms(phoneNumber, code)
    }

    private fun onSendCodeClick(view: View) {
        val phoneNumber: String = et_phone.text.toString()
        if (!iv_agreement.isSelected) {
            ToastUtil.showToast(R.string.please_select_agreement)
            val animation = AnimationUtils.loadAnimation(this, R.anim.login_agreement)
            animation.setAnimationListener(
                object : AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        KLog.i("animations", "start")
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        KLog.i("animations", "end")
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                        KLog.i("animations", "jin")
                    }
                }
            )
            rl_agreement.startAnimation(animation)
            vibrate(400, this)
            return
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(R.string.phone_number_not_null)
            return
        }
        if (phoneNumber.length != 11) {
            ToastUtil.showToast(R.string.phone_number_length_error)
            return
        }
        // tv_code stays selected from startCountDown until onFinish, so taps during the 60 s wait
        // do nothing.
        if (tv_code.isSelected) {
            return
        }
        // When onSmsCodeSent is called, it starts the countdown that locks this button.
        presenter.sendSmsCode(phoneNumber)
    }
    private fun onClearPhoneClick(view: View) {
        et_phone.setText("")
    }
    private fun onCloseClick(view: View) {
        // The close event is tracked with empty properties before the screen leaves.
        Analytics.getInstance().trackEvent("close_reg", JSONObject())
        if (isFromLauncher) {
            presenter.router.gotoMain()
        }
        finish()
    }
    fun startCountDown() {
        // Selecting tv_code is the lock that onSendCodeClick checks.
        tv_code.isSelected = true
        // Runs 60000 ms in 1000 ms ticks. Integer division floors, so 45600 ms remaining shows
        // "45s". A countdown still running is replaced, not left running beside it.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_code.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                tv_code.text = getString(R.string.string_get_code)
                tv_code.isSelected = false
            }
        }.apply { start() }
    }

    override fun onSmsCodeSent() {
        ToastUtil.showToast("获取验证码成功")
        startCountDown()
    }

    /**
     * The screen reports "bing_phone" and closes only when UserData.isBinding() is true. Otherwise
     * it stays open after the toast.
     */
    override fun onSmsLoginSuccess(value: UserData) {
        hideLoading()
        ToastUtil.showToast("登录成功")
        if (UserData.isBinding()) {
            reportBindSuccess("bing_phone")
            if (isFromLauncher) {
                presenter.router.gotoMain()
            }
            finish()
        }
    }

    override fun onLoginSuccess(data: UserData) {
        hideLoading()
        ToastUtil.showToast("登录成功")
        // Same flow as the SMS callback, but the reported method is "bing_alipay".
        if (UserData.isBinding()) {
            reportBindSuccess("bing_alipay")
            if (isFromLauncher) {
                presenter.router.gotoMain()
            }
            finish()
        }
    }

    override fun onTokenLoginSuccess(data: UserData) {
        hideLoading()

        ToastUtil.showToast("登录成功")
        // Same flow and method label as the SMS callback, but reached from the one-key token path.
        if (UserData.isBinding()) {
            reportBindSuccess("bing_phone")
            if (isFromLauncher) {
                presenter.router.gotoMain()
            }
            finish()
        }
    }


    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }


    override fun initView() {

        setTitleBackIcon(in_title, R.mipmap.icon_close_back)
        // prepare is called here; startLogin is called later in initData.
        OneKeyLoginHelper.getInstance().prepare(this)
    }

    override fun initData() {
        // If the extra is missing, from keeps its empty default.
        intent.getStringExtra(FROM_KEY)?.let {
            from = it
        }
        // Each range runs from a 《 up to and including its 》, because the +1 makes the exclusive
        // end cover the bracket. For "同意《A》和《B》" the first span covers [2,5) "《A》" and the
        // lastIndexOf span covers [6,9) "《B》". If the string has no 《, indexOf gives -1 and
        // setSpan throws.
        val ss = SpannableString(getString(R.string.login_express_agreement))
        ss.setSpan(
            userAgreementSpan,
            ss.toString().indexOf("《"), ss.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        ss.setSpan(
            ForegroundColorSpan(Color.parseColor("#55BCAD")),
            ss.toString().indexOf("《"), ss.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(
            privacyPolicySpan,
            ss.toString().lastIndexOf("《"),ss.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        ss.setSpan(
            ForegroundColorSpan(Color.parseColor("#55BCAD")),
            ss.toString().lastIndexOf("《"), ss.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod is needed for taps on the text to reach the ClickableSpans.
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        tv_agreement.text = ss
        // The agreement always starts unselected when the screen opens.
        iv_agreement.isSelected = false
        // The one-key page opens right away and reports through loginListener.
        OneKeyLoginHelper.getInstance().startLogin(
            this,
            AuthUiConfig.getInstance().build(this),
            loginListener
        )
    }

    override fun initListener() {
        // Each view is bound to a private handler through a method reference.
        rl_agreement.setOnClickListener(this::onAgreementToggleClick)
        iv_ali_login.setOnClickListener(this::onAliClick)
        iv_wechat_login.setOnClickListener(this::onWechatClick)
        getTitleBackView(in_title)?.setOnClickListener(this::onCloseClick)
        iv_clear.setOnClickListener(this::onClearPhoneClick)
        tv_code.setOnClickListener(this::onSendCodeClick)
        tv_confirm.setOnClickListener(this::onConfirmClick)
    }

    override fun <T> onEvent(event: EventMessage<T>) {
        when (event.code) {
            // The payload is read as a string map wrapped in AuthResult. Login proceeds only when
            // resultStatus is "9000", resultCode is "200" and authCode is non-empty; loginByType
            // then gets type 2 and an empty third argument. Every other case hides loading and
            // shows the failure toast.
            100 -> {
                val data = event.data
                if (data == null) {
                    hideLoading()
                    ToastUtil.showToast("授权失败")
                    return
                }
                val alipay = AuthResult(
                    data as Map<String, String>,
                    true
                )
                if (TextUtils.equals(
                        alipay.resultStatus,
                        "9000"
                    ) && TextUtils.equals(alipay.resultCode, "200"
                    )
                ) {
                    if (TextUtils.isEmpty(alipay.authCode)) {
                        hideLoading()
                        ToastUtil.showToast("授权失败")
                        return
                    }
                    presenter.loginByType(2, alipay.authCode, "")
                } else {
                    hideLoading()
                    ToastUtil.showToast("授权失败")
                }
            }
            // The safe cast gives null for any other payload type. A null payload, or a missing
            // access_token or openid, hides loading and shows the failure toast. Otherwise
            // loginByType gets type 1 with the token and openid.
            102 -> {
                val data = event.data
                val map = data as? ThirdLogin

                if (TextUtils.isEmpty(map?.access_token) || TextUtils.isEmpty(map?.openid)) {
                    ToastUtil.showToast("授权失败")
                    hideLoading()
                    return
                }
                presenter.loginByType(
                    1,
                    map?.access_token,
                    map?.openid.toString()
                )
            }
            else -> {

            }
        }
    }

    /**
     * The method label goes into the "bind_success" event under the key "bing_method".
     */
    fun reportBindSuccess(method: String) {
        val json = JSONObject()
        json.put("bing_method", method)
        Analytics.getInstance().trackEvent("bind_success", json)

    }

    /**
     * Any returned result hides loading, whatever the request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        hideLoading()
    }

    /**
     * The WechatLogin instance is created once and reused. If the app is not installed, the
     * handler shows a toast, hides loading and sends no auth request.
     */
    fun loginWithWechat() {
        if (wxApi == null) {
            wxApi = WechatLogin.create(this)
        }
        wxApi?.let { api ->
            if (!api.isInstalled()) {
                ToastUtil.showToast("未安装微信")
                hideLoading()
                return
            }
        }
        wxApi?.sendAuth()
    }

    // Every key press, back included, is swallowed on this screen.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * The timer is cancelled so onTick and onFinish do not touch tv_code after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun vibrate(milliseconds: Int, context: Context) {
        // The int duration is widened to Long for Vibrator.vibrate.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(milliseconds.toLong())
    }

    companion object {
        val FROM_KEY = "from_content"

        /**
         * The from value is stored under FROM_KEY. Passing "launcher" makes isFromLauncher true.
         */
        fun start(context: Context, from: String) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(FROM_KEY, from)
            context.startActivity(intent)
        }
    }
}
