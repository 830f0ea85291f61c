package com.zenletec.wd.voice.presenter;

import com.zenletec.wd.common.bean.BaseBean;

import api.ApiCallback;

/**
 * Used by setConcurrency; neither success nor error reaches the view or a toast.
 */
public final class ConcurrentTranslateCallback extends ApiCallback<BaseBean> {

	// The result of a concurrency update is ignored.
	@Override
	public void onResult(BaseBean data, String state) {
	}
}
