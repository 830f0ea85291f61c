/*
 * Builds the Retrofit calls behind the concurrent translation screen, each taken from the
 * ApiClient singleton and returned unexecuted. The remaining-times query and the pack purchase
 * both pass 4, while setConcurrency forwards the caller's count unchanged.
 */
package com.zenletec.wd.voice.model;

import android.content.Context;

import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.RemainFreeTranslationTimesBean;
import com.zenletec.wd.common.mvp.BaseModel;

import api.ApiClient;

import retrofit2.Call;

public final class ConcurrentTranslateModel extends BaseModel {

	public ConcurrentTranslateModel(Context context) {
		super(context);
	}

	public Call<BaseBean> setConcurrency(int concurrency) {
		return ApiClient.Companion.getInstance().setConcurrency(concurrency);
	}

	public Call<RemainFreeTranslationTimesBean> fetchRemainTimes() {
		return ApiClient.Companion.getInstance().fetchRemainTimes(4);
	}

	public Call<BaseBean> buyConcurrentPack() {
		return ApiClient.Companion.getInstance().buyPack(4);
	}
}
