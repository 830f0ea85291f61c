/*
 * Runs the image-translation screen's two server requests through the presenter's model and turns
 * each reply into a view callback. Both calls are sent with Retrofit's enqueue, so their replies
 * arrive later in ApiCallback.onResult. fetchRemainTimes keeps a successful reply in
 * remainTimesBean, and updateFreeTimes then edits that bean in place, so updateFreeTimes has an
 * effect only after a fetch has succeeded. payForTranslation returns the caller's request code to
 * the view on success and opens the recharge route on any non-zero error code.
 */
package com.zenletec.wd.img.presenter;

import android.content.Context;

import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.RemainFreeTranslationTimesBean;
import com.zenletec.wd.common.mvp.BasePresenter;
import com.zenletec.wd.img.model.ImgTranslateModel;

import contract.ImgTranslateView;

import api.ApiCallback;

import retrofit2.Call;

import analytics.Analytics;

public final class ImgTranslatePresenter extends BasePresenter<ImgTranslateModel, ImgTranslateView> {
    /**
     * Holds the last reply whose error code was 0. It stays null until such a reply arrives, and a
     * failed fetch leaves any earlier value in place.
     */
    public RemainFreeTranslationTimesBean remainTimesBean;

    public ImgTranslatePresenter(Context context) {
        super(context);
    }

    public final RemainFreeTranslationTimesBean getRemainTimesBean() {
        return this.remainTimesBean;
    }

    public final void setRemainTimesBean(RemainFreeTranslationTimesBean remainFreeTranslationTimesBean) {
        this.remainTimesBean = remainFreeTranslationTimesBean;
    }

    @Override // com.zenletec.wd.common.mvp.BasePresenter
    public ImgTranslateModel createModel() {
        return new ImgTranslateModel(getContext());
    }

    public void fetchRemainTimes() {
        ImgTranslateModel model = getModel();
        // If the model or its call is null, nothing is sent and the view gets no callback.
        if (model != null) {
            Call<RemainFreeTranslationTimesBean> fetchRemainTimes = model.fetchRemainTimes();
            if (fetchRemainTimes != null) {
                fetchRemainTimes.enqueue(new ApiCallback<RemainFreeTranslationTimesBean>() {
                    @Override
                    public void onResult(RemainFreeTranslationTimesBean remainFreeTranslationTimesBean, String message) {
                        // A non-zero error code is dropped silently: the stored bean is kept and
                        // the view is not told.
                        if (remainFreeTranslationTimesBean.getErrorCode() == 0) {
                            ImgTranslatePresenter.this.setRemainTimesBean(remainFreeTranslationTimesBean);
                            ImgTranslateView imgTranslateView = ImgTranslatePresenter.this.getView();
                            // The view may be gone by the time the reply lands, but the bean has
                            // already been stored.
                            if (imgTranslateView != null) {
                                imgTranslateView.onRemainTimesLoaded();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * requestCode is not sent with the payment; it only comes back unchanged in onPaySuccess.
     */
    public void payForTranslation(int requestCode) {
        ImgTranslateModel model = getModel();
        if (model != null) {
            Call<BaseBean> pay = model.pay();
            if (pay != null) {
                pay.enqueue(new ApiCallback<BaseBean>() {
                    @Override
                    public void onResult(BaseBean baseBean, String message) {
                        // With error code 0 the method returns whether or not a view exists, so
                        // the recharge route below is reached only for a non-zero code.
                        if (baseBean.getErrorCode() == 0) {
                            ImgTranslateView imgTranslateView = ImgTranslatePresenter.this.getView();
                            if (imgTranslateView != null) {
                                imgTranslateView.onPaySuccess(requestCode);
                                return;
                            }
                            return;
                        }
                        Analytics.getInstance().getRouter().gotoRecharge("photo_pay_int");
                    }
                });
            }
        }
    }

    /**
     * Before a successful fetchRemainTimes the field is null and this does nothing. The next
     * successful fetch replaces the edited bean, which discards this change.
     */
    public void updateFreeTimes(int freeTimes) {
        RemainFreeTranslationTimesBean remainFreeTranslationTimesBean = this.remainTimesBean;
        if (remainFreeTranslationTimesBean != null) {
            remainFreeTranslationTimesBean.setFreeTimes(freeTimes);
        }
    }
}
