/*
 * Drives the voice translation screen: fetchRemainTimes and buyVoicePack each enqueue a call from
 * VoiceTranslateModel and act only on error code 0. A successful fetch caches the bean in
 * remainTimes before calling onRemainTimesLoaded, and setFreeTimes later edits that cached bean in
 * place without contacting the server.
 */
package com.zenletec.wd.voice.presenter;

import android.content.Context;

import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.RemainFreeTranslationTimesBean;
import com.zenletec.wd.common.mvp.BasePresenter;
import com.zenletec.wd.voice.model.VoiceTranslateModel;

import api.ApiCallback;

import contract.VoiceTranslateView;

import retrofit2.Call;

import analytics.Analytics;

public final class VoiceTranslatePresenter extends BasePresenter<VoiceTranslateModel, VoiceTranslateView> {
	public RemainFreeTranslationTimesBean remainTimes;

	@Override
	public VoiceTranslateModel createModel() {
		return new VoiceTranslateModel(getContext());
	}


	public VoiceTranslatePresenter(Context context) {
		super(context);
	}

	public final void setRemainTimes(RemainFreeTranslationTimesBean remainTimes) {
		this.remainTimes = remainTimes;
	}

	/**
	 * Does nothing when the model or call is null, and a non-zero code leaves the previous bean
	 * and the view untouched.
	 */
	public void fetchRemainTimes() {
		VoiceTranslateModel model = this.getModel();
		if (model != null) {
			Call<RemainFreeTranslationTimesBean> call = model.fetchRemainTimes();
			if (call != null) {
				call.enqueue(new ApiCallback<RemainFreeTranslationTimesBean>() {
					@Override
					public void onResult(RemainFreeTranslationTimesBean data, String state) {
						if (data.getErrorCode() == 0) {
							VoiceTranslatePresenter.this.setRemainTimes(data);
							VoiceTranslateView v = viewOf(VoiceTranslatePresenter.this);
							if (v != null) {
								v.onRemainTimesLoaded();
							}
						}


					}
				});
			}
		}

	}

	public void setFreeTimes(int count) {
		RemainFreeTranslationTimesBean bean = this.remainTimes;
		// Before the first successful fetch the bean is null, so the new count is dropped rather
		// than stored.
		if (bean != null) {
			bean.setFreeTimes(count);
		}


	}

	public void buyVoicePack() {
		VoiceTranslateModel model = this.getModel();
		if (model != null) {
			Call<BaseBean> call = model.buyVoicePack();
			if (call != null) {
				call.enqueue(new ApiCallback<BaseBean>() {
					@Override
					public void onResult(BaseBean data, String state) {
						if (data.getErrorCode() == 0) {
							VoiceTranslateView v = viewOf(VoiceTranslatePresenter.this);
							if (v != null) {
								v.onPackBought();
							}
						} else {
							// A failed purchase opens the recharge screen with this screen's tag;
							// onPackBought fires only on success.
							Analytics.getInstance().getRouter().gotoRecharge("voice_pay_int");
						}


					}
				});
			}
		}

	}

	public final RemainFreeTranslationTimesBean getRemainTimes() {
		return this.remainTimes;
	}

	public static final VoiceTranslateView viewOf(VoiceTranslatePresenter presenter) {
		return presenter.getView();
	}
}
