/*
 * Thin data layer for the text translation screen: each method asks the shared ApiClient singleton
 * for a fresh Retrofit Call and returns it unexecuted, so the caller decides when to enqueue it.
 * The remaining-times query and the pack purchase both pass 1, and collecting a record passes 2
 * along with the record id.
 */
package com.zenletec.wd.text.model;

import android.content.Context;

import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.RemainFreeTranslationTimesBean;
import com.zenletec.wd.common.bean.TranslateRecordBean;
import com.zenletec.wd.common.mvp.BaseModel;
import com.youdao.sdk.ydtranslate.Translate;

import api.ApiClient;

import retrofit2.Call;

public final class TextTranslateModel extends BaseModel {

	public TextTranslateModel(Context context) {
		super(context);
	}

	public Call<RemainFreeTranslationTimesBean> fetchRemainTimes() {
		return ApiClient.Companion.getInstance().fetchRemainTimes(1);
	}

	public Call<TranslateRecordBean> submitTranslation(Translate translate) {
		return ApiClient.Companion.getInstance().submitTranslation(translate);
	}

	public Call<BaseBean> deleteRecord(String id) {
		return ApiClient.Companion.getInstance().deleteRecord(id);
	}

	public Call<BaseBean> collectRecord(String id) {
		return ApiClient.Companion.getInstance().collectRecord(2, id);
	}

	public Call<BaseBean> buyTextPack() {
		return ApiClient.Companion.getInstance().buyPack(1);
	}
}
