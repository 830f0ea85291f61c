/*
 * Drives the concurrent translation screen through ConcurrentTranslateModel: each action enqueues
 * a Retrofit Call and reacts only when the response carries error code 0. remainTimes is the
 * shared state, set by a successful fetchRemainTimes and edited locally by setFreeTimes, which
 * does nothing until that fetch has succeeded. setConcurrency sends its response to
 * ConcurrentTranslateCallback, which discards it.
 */
package com.zenletec.wd.voice.presenter;

import android.content.Context;

import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.RemainFreeTranslationTimesBean;
import com.zenletec.wd.common.mvp.BasePresenter;
import com.zenletec.wd.voice.model.ConcurrentTranslateModel;

import api.ApiCallback;

import contract.ConcurrentTranslateView;

import retrofit2.Call;

import analytics.Analytics;

public final class ConcurrentTranslatePresenter extends BasePresenter<ConcurrentTranslateModel, ConcurrentTranslateView> {
	public RemainFreeTranslationTimesBean remainTimes;

	@Override
	public ConcurrentTranslateModel createModel() {
		return new ConcurrentTranslateModel(getContext());
	}

	
	public ConcurrentTranslatePresenter(Context context) {
		super(context);
	}

	public final void setRemainTimes(RemainFreeTranslationTimesBean remainTimes) {
		this.remainTimes = remainTimes;
	}

	public final RemainFreeTranslationTimesBean getRemainTimes() {
		return this.remainTimes;
	}

	public void setConcurrency(int count) {
		ConcurrentTranslateModel model = this.getModel();
		if (model != null) {
			Call<BaseBean> call = model.setConcurrency(count);
			if (call != null) {
				// The view gets no signal either way from this request, whether it succeeds or
				// fails.
				call.enqueue(new ConcurrentTranslateCallback());
			}
		}

		
	}

	public void setFreeTimes(int count) {
		// Local edit of the cached bean only; nothing is sent to the server, and a null bean means
		// the count is dropped.
		RemainFreeTranslationTimesBean bean = this.remainTimes;
		if (bean != null) {
			bean.setFreeTimes(count);
		}

		
	}

	public void buyConcurrentPack() {
		ConcurrentTranslateModel model = this.getModel();
		if (model != null) {
			Call<BaseBean> call = model.buyConcurrentPack();
			if (call != null) {
				call.enqueue(new ApiCallback<BaseBean>() {
					@Override
					public void onResult(BaseBean data, String state) {
						if (data.getErrorCode() == 0) {
							ConcurrentTranslateView v = viewOf(ConcurrentTranslatePresenter.this);
							if (v != null) {
								v.onPackBought();
							}
						} else {
							// A failed purchase opens the recharge screen with this screen's own
							// tag instead of showing an error message.
							Analytics.getInstance().getRouter().gotoRecharge("sim_pay_int");
						}

						
					}
				});
			}
		}

	}

	public void fetchRemainTimes() {
		ConcurrentTranslateModel model = this.getModel();
		if (model != null) {
			Call<RemainFreeTranslationTimesBean> call = model.fetchRemainTimes();
			if (call != null) {
				call.enqueue(new ApiCallback<RemainFreeTranslationTimesBean>() {
					@Override
					public void onResult(RemainFreeTranslationTimesBean data, String state) {
						if (data.getErrorCode() == 0) {
							// Stored before updateVipTip runs, so the view can read the new bean
							// through getRemainTimes.
							ConcurrentTranslatePresenter.this.setRemainTimes(data);
							ConcurrentTranslateView v = viewOf(ConcurrentTranslatePresenter.this);
							if (v != null) {
								v.updateVipTip();
							}
						}

						
					}
				});
			}
		}

	}

	public static final ConcurrentTranslateView viewOf(ConcurrentTranslatePresenter presenter) {
		return presenter.getView();
	}
}
