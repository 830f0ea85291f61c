/*
 * Routes the navigation and payment requests declared by IJump. Almost every method forwards to
 * the target screen's Companion.start, passing the activity that the Analytics singleton tracks as
 * current, looked up again on each call through getCurrentActivity. The web and recharge-web
 * routes first append a query parameter when the configured app code is "aitranslate", and the
 * recharge-web route chooses the web or native screen by SDK level. The remaining methods pass
 * payment data to the Alipay or WeChat Pay helpers, or enqueue API requests whose responses are
 * handled by callbacks.
 */
package app.jump;

import analytics.Analytics;

import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zenletec.wd.collect.activity.CollectActivity;
import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.PaymentsP;
import com.zenletec.wd.common.bean.RecordBean;
import com.zenletec.wd.common.bean.RefundBean;
import com.zenletec.wd.common.util.IJump;
import com.zenletec.wd.home.activity.RecordInfoActivity;
import com.zenletec.wd.home.activity.TranslateRecordActivity;
import com.zenletec.wd.img.activity.EditTextActivity;
import com.zenletec.wd.img.activity.ImgTranslateActivity;
import com.zenletec.wd.img.activity.PhotoActivity;
import com.zenletec.wd.img.activity.TextEditTranslateActivity;
import com.zenletec.wd.login.activity.LoginActivity;
import com.zenletec.wd.main.activity.MainActivity;
import com.zenletec.wd.main.activity.RechargeSuccessActivity;
import com.zenletec.wd.main.activity.RechargeWebActivity;
import com.zenletec.wd.main.activity.UserPolicyActivity;
import com.zenletec.wd.main.activity.WebActivity;
import com.zenletec.wd.me.activity.AboutMeActivity;
import com.zenletec.wd.me.activity.RefundActivity;
import com.zenletec.wd.me.activity.RefundListActivity;
import com.zenletec.wd.me.activity.UserDetailActivity;
import com.zenletec.wd.recharge.activity.RechargeActivity;
import com.zenletec.wd.text.activity.PreViewTextActivity;
import com.zenletec.wd.text.TextTranslateActivity;
import com.zenletec.wd.voice.activity.ConcurrentTranslateActivity;
import com.zenletec.wd.voice.activity.VoiceTranslateActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import wxpay.WxPayHelper;

import util.UrlUtils;

import pay.PayManager;

import api.ApiCallback;
import api.ApiClient;

import kotlin.jvm.internal.Intrinsics;

import language.Language;

/**
 * Has no fields, so every instance behaves the same; each navigation call needs Analytics to be
 * tracking an activity at that moment, or getCurrentActivity throws.
 */
public final class ActivityJumper implements IJump {

    @Override
    public void gotoUserDetail() {
        UserDetailActivity.Companion.start(getCurrentActivity());
    }

    @Override
    public void gotoWebActivity(String url) {
        // Only under the "aitranslate" app code is the parameter qnssfy=qnfyb added; other app
        // codes open the URL unchanged.
        if (TextUtils.equals(Analytics.getInstance().getAppConfig().appCode, "aitranslate")) {
            url = UrlUtils.addParam(url, "qnssfy", "qnfyb", false);
        }
        WebActivity.Companion.start(getCurrentActivity(), url);
    }

    @Override
    public void gotoAboutMe() {
        AboutMeActivity.Companion.start(getCurrentActivity());
    }

    @Override
    public void gotoMain() {
        MainActivity.Companion.start(getCurrentActivity());
    }

    @Override
    public void gotoTranslateInfo(RecordBean record) {
        RecordInfoActivity.Companion.start(getCurrentActivity(), record);
    }

    @Override
    public void gotoPhotoActivity(byte[] bytes, Language from, Language to, String fromContent) {
        PhotoActivity.Companion.start(getCurrentActivity(), bytes, from, to, fromContent);
    }

    @Override
    public void gotoTextTraslate(String from) {
        TextTranslateActivity.Companion.start(getCurrentActivity());
    }

    @Override
    public void gotoImgTraslate(String from) {
        ImgTranslateActivity.Companion.start(getCurrentActivity(), from);
    }


    /**
     * Looks up the current activity in Analytics on every call, so each screen is started from
     * whatever activity is in front at that moment.
     */
    public final AppCompatActivity getCurrentActivity() {
        RxAppCompatActivity currentActivity = Analytics.getInstance().getCurrentActivity();
        // The Kotlin null check throws a NullPointerException carrying this message when no
        // activity is tracked, so no screen is ever started with a null context.
        Intrinsics.checkNotNullExpressionValue(currentActivity, "getInstance().currentActivity");
        // RxAppCompatActivity extends AppCompatActivity, so the tracked activity is returned
        // without conversion.
        return  currentActivity;
    }

    @Override
    public void gotoVoiceActivity(String from) {
        VoiceTranslateActivity.Companion.start(getCurrentActivity(), from);
    }

    @Override
    public void gotoCollect() {
        CollectActivity.Companion.start(getCurrentActivity());
    }

    @Override
    public void gotoTextEdit(int position, String fromString) {
        // The target's start takes fromString before position, the reverse of this method's
        // parameter order.
        EditTextActivity.Companion.start(getCurrentActivity(), fromString,position);
    }

    @Override
    public void gotoVoiceConcurrentActivity(String from) {
        ConcurrentTranslateActivity.Companion.start(getCurrentActivity(), from);
    }

    @Override
    public void gotoPreviewText(RecordBean record) {
        PreViewTextActivity.Companion.start(getCurrentActivity(),record);
    }

    @Override
    public void gotoUserPolicy(int position) {
        UserPolicyActivity.Companion.start(getCurrentActivity(),position);
    }

    @Override
    public void gotoLogin(String from) {
        LoginActivity.Companion.start(getCurrentActivity(), from);
    }

    @Override
    public void gotoRecharge(String from) {
        RechargeActivity.Companion.start(getCurrentActivity(),from);
    }

    @Override
    public void gotoRechargeSuccess() {
        RechargeSuccessActivity.Companion.start(getCurrentActivity());
    }

    @Override
    public void gotoRechargeWebActivity(String url, String from) {
        // Android 10 and later recharge through the web page, older versions use the native screen
        if (Build.VERSION.SDK_INT > 28) {
            // The added parameter's value is the app code itself, so for this app the URL gains
            // translaterealtime=aitranslate.
            if (TextUtils.equals(Analytics.getInstance().getAppConfig().appCode, "aitranslate")) {
                url = UrlUtils.addParam(url, "translaterealtime", Analytics.getInstance().getAppConfig().appCode, false);
            }
            RechargeWebActivity.Companion.start(getCurrentActivity(), url, from);
        } else {
            // On SDK 28 and below the url is dropped and the native recharge screen opens with the
            // same from value.
            gotoRecharge(from);
        }
    }

    @Override
    public void gotoRecordList() {
        TranslateRecordActivity.Companion.start(getCurrentActivity());
    }

    @Override
    public void gotoRefundList() {
        RefundListActivity.Companion.start(getCurrentActivity());
    }


    @Override
    public void gotoRefund(RefundBean refundBean) {
        RefundActivity.Companion.start(getCurrentActivity(),refundBean);
    }

    @Override
    public void gotoTextEdit(int currentPeople, String fromString, String toString, Language sourceLanguage, Language targetLanguage) {
        // This gotoTextEdit overload opens the edit-and-translate screen; all five arguments pass
        // through in the order they arrive.
        TextEditTranslateActivity.Companion.start(getCurrentActivity(), currentPeople, fromString, toString, sourceLanguage, targetLanguage);
    }




    @Override
    public void startAliAuth(String authInfo) {
        // Both Alipay entry points go through the AliPay object held by the shared PayManager;
        // these methods return nothing, so any payment result has to arrive some other way.
        PayManager.INSTANCE.getAliPay().auth(authInfo);
    }

    @Override
    public void startAliPay(String payInfo) {
      PayManager.INSTANCE.getAliPay().pay(payInfo);
    }

    @Override
    public void startWxPay(PaymentsP data) {
        WxPayHelper.getInstance().startPay(data);
    }

    @Override
    public void uploadOaid(String oaid) {
       // The request runs asynchronously once enqueued, and its response goes to a plain
       // ApiCallback, so nothing in this method acts on the result.
       ApiClient.Companion.getInstance().uploadOaid(oaid).enqueue(new ApiCallback<BaseBean>());
    }

    @Override
    public void initShowNewlywedsOnlyDialog() {
        // Whether the dialog appears is decided later, in NewlywedsCallback.onSuccess, from the
        // server's response.
        ApiClient.Companion.getInstance().getNewlywedsOnly().enqueue(new NewlywedsCallback());
    }
}
