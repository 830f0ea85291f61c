/*
 * Runs the voice translation free-times screen through VoiceTranslatePresenter. initData records
 * the usage event with the source tag and asks for the remaining times. The presenter answers with
 * onRemainTimesLoaded, which reads the times back from it. The buy control either sends an unbound
 * user to login or calls buyVoicePack. Its onPackBought answer fetches the times again, so the
 * count on screen follows every purchase.
 */
package com.zenletec.wd.voice.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.zenletec.wd.common.base.BaseMvpActivity;
import com.zenletec.wd.common.bean.RemainFreeTranslationTimesBean;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.voice.R;
import com.zenletec.wd.voice.model.VoiceTranslateModel;
import com.zenletec.wd.voice.presenter.VoiceTranslatePresenter;

import analytics.Analytics;

import contract.VoiceTranslateView;

/**
 * Voice translation's free times: shows how many are left, and a tap buys the voice pack; a user
 * without a bound account signs in first, as on the simultaneous translation screen.
 */
public final class VoiceTranslateActivity
	extends BaseMvpActivity<VoiceTranslateModel, VoiceTranslateView, VoiceTranslatePresenter>
	implements VoiceTranslateView {
	public static final Companion Companion = new Companion();

	/**
	 * start stores the source tag under this key, and initData reads it back.
	 */
	public static final String EXTRA_FROM = "from_content";

	public TextView tvTimes;

	@Override
	public int getLayoutId() {
		return R.layout.activity_voice_translate;
	}

	@Override
	public VoiceTranslatePresenter createPresenter() {
		return new VoiceTranslatePresenter(this);
	}

	@Override
	public void findViews() {
		tvTimes = findViewById(R.id.tv_voice_times);
	}

	@Override
	public void initData() {
		// Source tag for analytics, as the simultaneous screen keeps it.
		Analytics.getInstance().trackEvent("tr_usage", getIntent().getStringExtra(EXTRA_FROM));
		getPresenter().fetchRemainTimes();
	}

	@Override
	public void initListener() {
		findViewById(R.id.v_back).setOnClickListener(
			view -> {
				// Each click is reported to the tracker before it acts.
				Tracker.onClick(view);
				finish();
			});
		findViewById(R.id.tv_voice_buy).setOnClickListener(
			view -> {
				Tracker.onClick(view);
				if (!UserData.Companion.isBinding()) {
					// The tag is passed as the login's from value; the tap ends here and buys
					// nothing.
					getPresenter().getRouter().gotoLogin("voice_translate");
					return;
				}
				getPresenter().buyVoicePack();
			});
	}

	@Override
	public void onRemainTimesLoaded() {
		RemainFreeTranslationTimesBean remainTimes = getPresenter().getRemainTimes();
		// The free count fills in the string_remain_times format.
		tvTimes.setText(getString(R.string.string_remain_times, remainTimes.getFreeTimes()));
	}

	/**
	 * The pack adds times: they are fetched again.
	 */
	@Override
	public void onPackBought() {
		getPresenter().fetchRemainTimes();
	}

	public static final class Companion {
		public Companion() {
		}

		public final void start(Context context, String from) {
			Intent intent = new Intent(context, VoiceTranslateActivity.class);
			intent.putExtra(EXTRA_FROM, from);
			context.startActivity(intent);
		}
	}
}
