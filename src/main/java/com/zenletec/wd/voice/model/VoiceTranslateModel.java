/*
 * Builds the two Retrofit calls for the voice translation screen from the ApiClient singleton and
 * returns them unexecuted; both the remaining-times query and the pack purchase pass 2.
 */
package com.zenletec.wd.voice.model;

import android.content.Context;

import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.RemainFreeTranslationTimesBean;
import com.zenletec.wd.common.mvp.BaseModel;

import api.ApiClient;

import retrofit2.Call;

public final class VoiceTranslateModel extends BaseModel {

	public VoiceTranslateModel(Context context) {
		super(context);
	}

	public Call<RemainFreeTranslationTimesBean> fetchRemainTimes() {
		return ApiClient.Companion.getInstance().fetchRemainTimes(2);
	}

	public Call<BaseBean> buyVoicePack() {
		return ApiClient.Companion.getInstance().buyPack(2);
	}
}
