/*
 * Drives the text translation screen: each public action gets a Retrofit Call from
 * TextTranslateModel, enqueues it, and in the callback acts only when the response carries error
 * code 0, either updating presenter state or notifying TextTranslateView. Two pieces of state link
 * the calls: recordId, filled by a successful submitTranslation and read by collectRecord and
 * deleteRecord, and remainTimes, filled by a successful fetchRemainTimes and edited by
 * setRemainFreeTimes. So submitTranslation must succeed before collect or delete can reach the
 * server, and fetchRemainTimes must succeed before setRemainFreeTimes has any effect. Each network
 * action is skipped silently when the model or the call is null.
 */
package com.zenletec.wd.text.presenter;

import android.content.Context;

import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.RemainFreeTranslationTimesBean;
import com.zenletec.wd.common.bean.TranslateRecordBean;
import com.zenletec.wd.common.mvp.BasePresenter;
import com.zenletec.wd.common.util.ToastUtil;
import com.zenletec.wd.text.model.TextTranslateModel;
import com.youdao.sdk.ydtranslate.Translate;

import contract.TextTranslateView;

import api.ApiCallback;

import retrofit2.Call;

import analytics.Analytics;

public final class TextTranslatePresenter extends BasePresenter<TextTranslateModel, TextTranslateView> {
	/**
	 * The whole server bean, replaced on each successful fetch; setRemainFreeTimes edits this same
	 * object in place rather than replacing it.
	 */
	public RemainFreeTranslationTimesBean remainTimes;
	// -1 while no translation record has been saved
	public long recordId;

	@Override
	public TextTranslateModel createModel() {
		return new TextTranslateModel(getContext());
	}

	
	public TextTranslatePresenter(Context context) {
		super(context);
		// Starting at the sentinel makes collect and delete refuse to send anything until a
		// translation has been stored.
		this.recordId = -1L;
	}

	
	public void submitTranslation(Translate translate) {
		TextTranslateModel model = this.getModel();
		if (model != null) {
			Call<TranslateRecordBean> call = model.submitTranslation(translate);
			if (call != null) {
				call.enqueue(new ApiCallback<TranslateRecordBean>() {
					@Override
					public void onResult(TranslateRecordBean data, String state) {
						// Only a zero error code stores the id; on any other code the previous
						// recordId stays, which may still be -1, and the view is not told.
						if (data.getErrorCode() == 0) {
							Number content = data.getContent();
							// longValue drops any fractional part of the returned number, e.g.
							// 42.0 becomes 42L.
							TextTranslatePresenter.this.setRecordId(content.longValue());
						}
					}
				});
			}
		}

	}

	public final void setRecordId(long id) {
		this.recordId = id;
	}

	public final long getRecordId() {
		return this.recordId;
	}

	public void collectRecord() {
		long unsetId = -1;
		// With no saved record the request is never built, and a generic system-error string from
		// resources is toasted instead.
		if (this.recordId != unsetId) {
			TextTranslateModel model = this.getModel();
			if (model != null) {
				// The id goes to the server as its decimal string, e.g. 42L becomes "42".
				Call<BaseBean> call = model.collectRecord(String.valueOf(this.recordId));
				if (call != null) {
					call.enqueue(new ApiCallback<BaseBean>() {
						@Override
						public void onResult(BaseBean data, String state) {
							if (data.getErrorCode() == 0) {
								TextTranslateView v = viewOf(TextTranslatePresenter.this);
								if (v != null) {
									v.onCollected();
								}
							} else {
								// On failure the server's own message is shown rather than a local
								// string.
								String errorMsg = data.getErrorMsg();
								ToastUtil.INSTANCE.showToast(errorMsg);
							}

						}
					});
				}
			}
		} else {
			ToastUtil toastUtil = ToastUtil.INSTANCE;
			String message = Analytics.getInstance().getContext().getString(com.zenletec.wd.text.R.string.string_system_error);
			toastUtil.showToast(message);
		}

		
	}

	public void buyTextPack() {
		TextTranslateModel model = this.getModel();
		if (model != null) {
			Call<BaseBean> call = model.buyTextPack();
			if (call != null) {
				call.enqueue(new ApiCallback<BaseBean>() {
					@Override
					public void onResult(BaseBean data, String state) {
						if (data.getErrorCode() == 0) {
							TextTranslateView v = viewOf(TextTranslatePresenter.this);
							if (v != null) {
								v.onPackBought();
							}
						} else {
							// A failed purchase opens the recharge screen through the router with
							// this screen's own tag string; no toast is shown, and onPackBought
							// fires only on success.
							Analytics.getInstance().getRouter().gotoRecharge("text_pay_int");
						}

						
					}
				});
			}
		}

	}

	public void fetchRemainTimes() {
		TextTranslateModel model = this.getModel();
		if (model != null) {
			Call<RemainFreeTranslationTimesBean> call = model.fetchRemainTimes();
			if (call != null) {
				call.enqueue(new ApiCallback<RemainFreeTranslationTimesBean>() {
					@Override
					public void onResult(RemainFreeTranslationTimesBean data, String state) {
						if (data.getErrorCode() == 0) {
							// The bean is stored before the view is notified, so
							// onRemainTimesLoaded can already read it through getRemainTimes.
							TextTranslatePresenter.this.setRemainTimes(data);
							TextTranslateView v = viewOf(TextTranslatePresenter.this);
							if (v != null) {
								v.onRemainTimesLoaded();
							}
						}

						
					}
				});
			}
		}

	}

	public final RemainFreeTranslationTimesBean getRemainTimes() {
		return this.remainTimes;
	}

	public final void setRemainTimes(RemainFreeTranslationTimesBean remainTimes) {
		this.remainTimes = remainTimes;
	}

	public void deleteRecord() {
		long unsetId = -1;
		if (this.recordId != unsetId) {
			TextTranslateModel model = this.getModel();
			if (model != null) {
				Call<BaseBean> call = model.deleteRecord(String.valueOf(this.recordId));
				if (call != null) {
					call.enqueue(new ApiCallback<BaseBean>() {
						@Override
						public void onResult(BaseBean data, String state) {
							if (data.getErrorCode() == 0) {
								TextTranslateView v = viewOf(TextTranslatePresenter.this);
								if (v != null) {
									v.onDeleted();
								}
							} else {
								String errorMsg = data.getErrorMsg();
								ToastUtil.INSTANCE.showToast(errorMsg);
							}

							
						}
					});
				}
			}

			
		} else {
			ToastUtil toastUtil = ToastUtil.INSTANCE;
			String message = Analytics.getInstance().getContext().getString(com.zenletec.wd.text.R.string.string_system_error);
			toastUtil.showToast(message);
		}

		
	}

	/**
	 * Local edit only, with no request; before the first successful fetch remainTimes is null and
	 * the count is dropped.
	 */
	public void setRemainFreeTimes(int count) {
		RemainFreeTranslationTimesBean bean = this.remainTimes;
		if (bean != null) {
			bean.setFreeTimes(count);
		}

		
	}

	/**
	 * Static accessor used by the anonymous callbacks; each caller null-checks the result before
	 * notifying the view.
	 */
	public static final TextTranslateView viewOf(TextTranslatePresenter presenter) {
		return presenter.getView();
	}
}
