/*
 * Common and feature code reaches screens and payment flows through these methods, taking the
 * implementation from Analytics as BasePresenter.getRouter and ImgTranslateActivity do, so none of
 * that code names the target activity classes.
 */
package com.zenletec.wd.common.util;

import com.zenletec.wd.common.bean.PaymentsP;
import com.zenletec.wd.common.bean.RecordBean;
import com.zenletec.wd.common.bean.RefundBean;

import language.Language;

/**
 * The router: opens the screens and starts the payment and auth flows (app.jump.ActivityJumper).
 */
public interface IJump {
    void gotoUserDetail();

    void gotoWebActivity(String url);

    void gotoAboutMe();

    void gotoMain();

    void gotoTranslateInfo(RecordBean record);

    /**
     * Takes the image as bytes, so a caller reads the picked file fully into memory first, as
     * ImgTranslateActivity does.
     */
    void gotoPhotoActivity(byte[] bytes, Language from, Language to, String fromContent);

    void gotoTextTraslate(String from);

    void gotoImgTraslate(String from);

    void gotoVoiceActivity(String from);

    void gotoCollect();

    /**
     * One of two gotoTextEdit overloads: this one carries a single text and its position; the
     * other carries the people count and both languages.
     */
    void gotoTextEdit(int position, String fromString);

    void gotoVoiceConcurrentActivity(String from);

    void gotoPreviewText(RecordBean record);

    void gotoUserPolicy(int position);

    void gotoLogin(String from);

    void gotoRecharge(String from);

    void gotoRechargeSuccess();

    void gotoRechargeWebActivity(String url, String from);

    void gotoRecordList();

    void gotoRefundList();

    void gotoRefund(RefundBean refundBean);

    void gotoTextEdit(int currentPeople, String fromString, String toString, Language sourceLanguage, Language targetLanguage);

    void startAliAuth(String authInfo);

    void startAliPay(String payInfo);

    /**
     * Takes the whole WeChat order so the implementation can build the pay request from its
     * fields.
     */
    void startWxPay(PaymentsP data);

    void uploadOaid(String oaid);

    void initShowNewlywedsOnlyDialog();
}
