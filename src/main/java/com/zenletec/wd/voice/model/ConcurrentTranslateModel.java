package com.zenletec.wd.voice.model;

import android.content.Context;

import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.RemainFreeTranslationTimesBean;
import com.zenletec.wd.common.mvp.BaseModel;

import os.ApiClient;

import re.ApiCall;

public final class ConcurrentTranslateModel extends BaseModel {

	public ConcurrentTranslateModel(Context context) {
		super(context);
	}

	/**
	 * The presenter's callback drops the outcome of this call.
	 */
	public ApiCall<BaseBean> setConcurrency(int concurrency) {
		return ApiClient.Companion.getInstance().setConcurrency(concurrency);
	}

	/**
	 * Uses 4 for both this query and buyConcurrentPack; the text model uses 1 for the same calls.
	 */
	public ApiCall<RemainFreeTranslationTimesBean> fetchRemainTimes() {
		return ApiClient.Companion.getInstance().fetchRemainTimes(4);
	}

	public ApiCall<BaseBean> buyConcurrentPack() {
		return ApiClient.Companion.getInstance().buyPack(4);
	}
}
