/*
 * Records microphone audio, feeds each recorded frame to an AsrManager, and shows every recognized
 * sentence with its translation as a removable entry in a RecyclerView list. Control starts in
 * initFlow: once all permissions are granted, either at once or in onRequestPermissionsResult,
 * initAsrAndRecorder builds the manager and recorder, startTranslation starts them with the chosen
 * language pair, and showListeningState switches the screen. For non-VIP users, startTranslation
 * also runs a one-second countdown over the free seconds held by the presenter. stopTranslation,
 * called from the stop button, the countdown's end and onDestroy, reports the seconds left and the
 * seconds used back to the presenter. The source and target languages are picked through a dialog
 * or swapped, but only while the recorder is not recording.
 */
package com.zenletec.wd.voice.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ansen.shape.AnsenRelativeLayout;
import com.ansen.shape.AnsenTextView;
import com.bytedance.applog.tracker.Tracker;
import com.zenletec.wd.common.base.BaseMvpActivity;
import com.zenletec.wd.common.bean.ConcurrentBean;
import com.zenletec.wd.common.bean.LanguageBean;
import com.zenletec.wd.common.bean.RemainFreeTranslationTimesBean;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.common.util.log.KLog;
import com.zenletec.wd.voice.R;
import com.zenletec.wd.voice.model.ConcurrentTranslateModel;
import com.zenletec.wd.voice.presenter.ConcurrentTranslatePresenter;
import com.youdao.audio.common.AudioChunkWrapper;
import com.youdao.audio.common.SilenceMode;
import com.youdao.audio.recorder.AudioDefaultWavFileRecorder;
import com.youdao.audio.recorder.AudioRecordConfig;
import com.youdao.audio.recorder.OnAudioRecordListener;
import com.youdao.audio.recorder.SilenceDetectorConfig;
import com.youdao.ydasr.ASRParams;
import com.youdao.ydasr.AsrListener;
import com.youdao.ydasr.AsrManager;
import com.youdao.ydasr.asrengine.model.AsrResult;
import com.youdao.ydasr.asrengine.model.AsrResultCode;
import com.youdao.ydasr.asrengine.model.NewResult;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import language.Language;

import kotlin.Unit;

import analytics.Analytics;

import dialog.LanguageDialog;

import animation.VoiceAnimator;
import adapter.LanguageAdapter;
import com.zenletec.wd.common.base.BaseAdapter;
import contract.ConcurrentTranslateView;
import androidx.core.content.ContextCompat;

/**
 * Serves as the view of its presenter, which calls back into updateVipTip and onPackBought.
 */
public final class ConcurrentTranslateActivity
	extends BaseMvpActivity<ConcurrentTranslateModel, ConcurrentTranslateView, ConcurrentTranslatePresenter>
	implements ConcurrentTranslateView {
	/**
	 * Null until initAsrAndRecorder gets an AsrManager instance; if getInstance returns null, the
	 * method returns before the recorder is built, so every use checks for null.
	 */
	public AudioDefaultWavFileRecorder audioRecorder;
	public AudioRecordConfig audioRecordConfig;

	/**
	 * Only created for non-VIP users who have more than zero free seconds; stopTranslation cancels
	 * it and its own onFinish sets it back to null.
	 */
	public CountDownTimer countDownTimer;

	public LanguageAdapter languageAdapter;

	// Free seconds available when the countdown was started
	public int freeTimes;

	/**
	 * Whole seconds left on the countdown, set on each tick by integer division, so 17,400 ms left
	 * gives 17; stopTranslation resets it to 0.
	 */
	public int remainingSeconds;

	/**
	 * Set only by the recorder's onStart and onStop callbacks, not by startTranslation itself; the
	 * three language buttons ignore clicks while it is true.
	 */
	public boolean isRecording;

	public LinearLayoutManager linearLayoutManager;

	public VoiceAnimator voiceAnimator;
	public AsrManager asrManager;

	public Language fromLanguage = Language.CHINESE;

	public Language toLanguage = Language.ENGLISH;
	/**
	 * Both lists hold Language.languages without its first entry, which initData removes, so the
	 * pickers never offer that entry.
	 */
	public final List<Language> fromLanguages = new ArrayList<>();
	public final List<Language> toLanguages = new ArrayList<>();
	/**
	 * The same list instance is handed to the adapter; every change to it, from onAsrNext or the
	 * remove listener, is followed by setData so the list on screen matches.
	 */
	public final List<ConcurrentBean> concurrentBeans = new ArrayList<>();
	/**
	 * Source label sent with every analytics event; comes from the EXTRA_FROM intent extra, or
	 * "menu_sim_tra" when the extra is missing.
	 */
	public String fromSource = "";

	/**
	 * All three are requested together, but onRequestPermissionsResult decides on the first result
	 * only.
	 */
	public final String[] permissions =
		new String[] {
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
		};

	public final int permissionRequestCode = 22;
	/**
	 * Only onAsrError and onAsrNext do work; every other callback is empty.
	 */
	public final AsrListener asrListener = new AsrListener() {
		@Override
		public void onBluetoothAudioDisconnected() {
		}

		@Override
		public void onBluetoothAudioConnected() {
		}

		@Override
		public void onAsrStart() {
		}

		@Override
		public void onAsrError(AsrResultCode error) {
			// Failures are reported with the same source label as usage and success, plus the
			// manager's error code.
			Analytics.getInstance().trackFailure("tr_fail", fromSource, error.getCode());
		}

		@Override
		public void onAsrNext(AsrResult result, boolean isFinal) {
			// isFinal is not consulted: any result carrying both non-empty recognized text and a
			// non-empty translation adds one entry, and a result missing either adds nothing.
			NewResult newResult = result.getResult();
			if (newResult != null) {
				if (!TextUtils.isEmpty(newResult.getContext())) {
					if (!TextUtils.isEmpty(newResult.getTranContent())) {
						Analytics.getInstance().trackEvent("tr_success", fromSource);
						String context = newResult.getContext();
						String tranContent = newResult.getTranContent();
						concurrentBeans.add(new ConcurrentBean(String.valueOf(context), String.valueOf(tranContent)));
						if (languageAdapter != null) {
							languageAdapter.setData(concurrentBeans);
						}
					}
				}
			}
		}

		@Override
		public void onAsrSilentStart() {
		}

		@Override
		public void onAsrSilentEnd() {
		}

		@Override
		public void onAsrStop() {
		}

		@Override
		public void onAsrReconnecting() {
		}

		@Override
		public void onAsrRestart() {
		}

		@Override
		public void onAsrVolumeChange(float volume) {
		}
	};

	/**
	 * Static holder whose start method builds the launching intent and puts the caller's label
	 * under EXTRA_FROM.
	 */
	public static final Companion Companion = new Companion();

	public static final String EXTRA_FROM = "from_content";

	public ConcurrentTranslateActivity() {
		super();
	}

	/**
	 * Lazily filled by findViewCached; keyed by view id.
	 */
	public Map<Integer, View> viewCache = new LinkedHashMap<>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_concurrent_translate;
	}

	@Override
	public void initData() {
		fromSource = getIntent().getStringExtra(EXTRA_FROM);
		if (fromSource == null) {
			fromSource = "menu_sim_tra";
		}
		Analytics.getInstance().trackEvent("tr_usage", fromSource);
		this.fromLanguages.addAll(Language.languages);
		this.toLanguages.addAll(Language.languages);

		// Removes index 0 from each copy; this needs Language.languages to hold at least one
		// entry.
		this.fromLanguages.remove(0);
		this.toLanguages.remove(0);

		// VIP users skip the fetch, so for them the presenter's remaining-times bean stays
		// unfetched here and updateVipTip hides the tip anyway.
		if (!UserData.Companion.isVip()) {
			getPresenter().fetchRemainTimes();
		}
	}

	@Override
	public void initView() {
		RecyclerView recyclerView = (RecyclerView)  findViewCached(R.id.rv_languages);
		linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		languageAdapter = new LanguageAdapter();
		recyclerView.setAdapter(languageAdapter);
		// Shares concurrentBeans with the adapter from the start, before any result arrives.
		languageAdapter.setData(concurrentBeans);
	}

	@Override
	public void initListener() {
		((AnsenRelativeLayout)  findViewCached(R.id.rl_vip_tip)).setOnClickListener(
			view -> {
				Tracker.onClick(view);
				// A user who became VIP, for example after recharging, only gets the tip hidden
				// instead of being sent to recharge again.
				if (UserData.Companion.isVip()) {
					updateVipTip();
					return;
				}
				getPresenter().getRouter().gotoRecharge("sim_pay_int");
			});

		((LinearLayout)  findViewCached(R.id.ll_voice)).setOnClickListener(
			view -> {
				Tracker.onClick(view);
				// Unbound users go to login first; bound users start the pack purchase, whose
				// success comes back through onPackBought.
				if (!UserData.Companion.isBinding()) {
					getPresenter().getRouter().gotoLogin("voice_translate");
					return;
				}

				getPresenter().buyConcurrentPack();
			});

		((ImageView)  findViewCached(R.id.iv_voice_language)).setOnClickListener(
			view -> {
				Tracker.onClick(view);
				// Stops first so the used seconds are reported before the screen returns to the
				// idle layout.
				stopTranslation();
				showIdleState();
			});

		 findViewCached(R.id.v_back).setOnClickListener(
			view -> {
				Tracker.onClick(view);
				finish();
			});

		 ((RelativeLayout)findViewCached(R.id.rl_from)).setOnClickListener(
			view -> {
				Tracker.onClick(view);
				if (isRecording) return;

				// Type 1 picks the source language; showLanguagePicker reads the type back from
				// the selected bean.
				showLanguagePicker(1);
			});

		((RelativeLayout) findViewCached(R.id.rl_exchange)).setOnClickListener(
				view -> {
					Tracker.onClick(view);
					if (isRecording) return;

					// Swaps the pair in place; the new codes take effect at the next
					// startTranslation, which reads them.
					Language temp = fromLanguage;
					fromLanguage = toLanguage;
					toLanguage = temp;
					updateLanguageText();
				});

		((RelativeLayout) findViewCached(R.id.rl_to)).setOnClickListener(
				view -> {
					Tracker.onClick(view);
					if (isRecording) return;
					showLanguagePicker(2);
				});

		if (languageAdapter != null) {
			languageAdapter.setOnRemoveListener(
				new Function1() {
					// Indexes at or past the list's size are ignored, so a stale index from the
					// adapter removes nothing.
					public final void onRemove(int i) {
						if (concurrentBeans.size() > i) {
							concurrentBeans.remove(i);
							if (languageAdapter != null) {
								languageAdapter.setData(concurrentBeans);
							}
						}
					}

					@Override
					public Object invoke(Object v) {
						// The raw Function1 receives a boxed number, unboxed here to an int index.
						onRemove(((Number) v).intValue());
						return Unit.INSTANCE;
					}
				});
		}
		BaseAdapter adapter = languageAdapter;
		if (adapter != null) {
			// Any item click scrolls to the last entry, whichever item was clicked.
			adapter.setOnItemClickListener((bean, position) -> scrollToBottom());
		}
	}

	/**
	 * Runs each time permissions are granted; it registers the new manager as a lifecycle observer
	 * and builds a new recorder on every call. If getInstance returns null, startTranslation still
	 * runs its countdown and UI, but recording and recognition are skipped.
	 */
	public final void initAsrAndRecorder() {
		ASRParams asrParams =
			new ASRParams.Builder()
				.transPattern("sentence")
				.timeoutStart(5000L)
				.timeoutEnd(10000L)
				.sentenceTimeout(3000L)
				.connectTimeout(10000L)
				.isWaitServerDisconnect(true)
				.build();
		AsrManager.Companion companion = AsrManager.Companion;
		String ydAppId = Analytics.getInstance().getAppConfig().ydAppId;
		AsrManager asrManager = companion.getInstance(this, ydAppId, asrParams, asrListener);
		if (asrManager == null) return;
		this.asrManager = asrManager;

		// Lets the manager receive this activity's lifecycle events.
		getLifecycle().addObserver(this.asrManager);
		this.audioRecordConfig = new AudioRecordConfig(6, 16, 16000, 2, 6400);

		// The WAV file goes under AITranslate/temp on external storage, with a separate cache
		// directory at the external storage root.
		File file = getAudioFile();
		File externalStorageDirectory = Environment.getExternalStorageDirectory();
		File cacheDir = new File(externalStorageDirectory, "cache");
		AudioDefaultWavFileRecorder recorder = new AudioDefaultWavFileRecorder(
				this.audioRecordConfig, file, SilenceDetectorConfig.NO_SILENCE_CONFIG, SilenceMode.SILENCE_MODE_WITHOUT_SILENCE_FRAME,
				cacheDir, new OnAudioRecordListener() {
			@Override
			public void onStart() {
				isRecording = true;
			}

			@Override
			public void onStop() {
				isRecording = false;
			}

			@Override
			public void onError(int code) {
				KLog.INSTANCE.d("jdoe", code + " recorder Error");
			}

			@Override
			public void onReady() {
			}

			@Override
			public void onSilence(long duration) {
			}

			@Override
			public void onRelease() {
			}

			@Override
			public void onAudioFrameRecorded(AudioChunkWrapper audioChunkWrapper) {
				try {
					AsrManager manager = ConcurrentTranslateActivity.this.asrManager;
					if (manager != null) {
						// clone gives the manager its own copy of the frame bytes, independent of
						// the array toBytes returned.
						manager.insertAudioBytes(audioChunkWrapper.toBytes().clone());
					}
				} catch (Throwable thrown) {
					// sneakyThrow itself throws, so this throw is never reached; it only lets the
					// compiler accept that the method ends here while checked exceptions escape a
					// callback that cannot declare them.
					throw sneakyThrow(thrown);
				}
			}

			// Rethrows any throwable unchanged, checked ones included
			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
				// The cast to T is erased at runtime, so the original throwable is thrown
				// unchanged with no ClassCastException.
				throw (T) thrown;
			}
		});
		this.audioRecorder = recorder;
	}

	/**
	 * Copies the matching list so the dialog gets its own list; the type passed in travels through
	 * the dialog and returns on the selected bean, so type 2 in gives a bean of type 2 and sets
	 * toLanguage.
	 */
	public final void showLanguagePicker(int languageType) {
		ArrayList<Language> list = new ArrayList<>();
		if (languageType == 1) {
			list.addAll(this.fromLanguages);
		} else {
			list.addAll(this.toLanguages);
		}
		LanguageDialog languageDialog = new LanguageDialog(list);
		languageDialog.setType(languageType);
		languageDialog.setOnSelectListener(
						new Function1() {
							public final void onSelect(LanguageBean languageBean) {
								if (languageBean.getType() == 1) {
									fromLanguage = languageBean.getLanguage();
								} else {
									toLanguage = languageBean.getLanguage();
								}
								updateLanguageText();
							}

							@Override
							public Object invoke(Object obj) {
								onSelect((LanguageBean) obj);
								return Unit.INSTANCE;
							}
						});
		FragmentManager fragmentManager = getSupportFragmentManager();
		languageDialog.show(fragmentManager, "language_text");
	}


	/**
	 * Two steps: the first scroll brings the last entry to the top so it is laid out; if its view
	 * then exists, the second scroll offsets it by the list's height minus the item's height,
	 * pinning its bottom to the list's bottom. For a 1200 px list and a 200 px item the offset is
	 * 1000. With an empty list the position is -1.
	 */
	public final void scrollToBottom() {
		if (linearLayoutManager != null) {
			int size = concurrentBeans.size() - 1;
			linearLayoutManager.scrollToPositionWithOffset(size, 0);
			View findViewByPosition = linearLayoutManager.findViewByPosition(size);
			if (findViewByPosition != null) {
				linearLayoutManager.scrollToPositionWithOffset(
						size,
						((RecyclerView) findViewCached(R.id.rv_languages))
								.getMeasuredHeight()
								- findViewByPosition.getMeasuredHeight());
			}
		}
	}

	/**
	 * The result of mkdirs is not checked; the same file path is returned on every call.
	 */
	public final File getAudioFile() {
		File file = new File(Environment.getExternalStorageDirectory(), "/AITranslate/temp/");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, "AITranslateConcurrent.wav");
	}

	public final void stopTranslation() {
		if (this.audioRecorder != null) {
			this.audioRecorder.stop();
		}
		if (this.asrManager != null) {
			this.asrManager.stop();
		}
		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
		}
		if (UserData.Companion.isVip()) {
			return;
		}
		// freeTimes is above zero only after a countdown started, so this reports once per
		// session: the zeroing below keeps a second call, such as onDestroy after the countdown's
		// onFinish, from reporting again. Starting at 30 with 12 left reports 12 remaining and 18
		// used.
		if (freeTimes > 0) {
			KLog.INSTANCE.d("jdoe", "start-" + freeTimes + " ---- residue--" + remainingSeconds);
			// Seconds used since the countdown started
			int seconds = freeTimes - remainingSeconds;
			getPresenter().setFreeTimes(remainingSeconds);
			getPresenter().setConcurrency(seconds);
			updateVipTip();
			freeTimes = 0;
			remainingSeconds = 0;
		}
	}

	/**
	 * Order matters: the WAV-header flag is set and recording begins before the language pair is
	 * set and the manager connects, so frames from onAudioFrameRecorded may reach the manager
	 * before startConnect.
	 */
	public final void startTranslation() {
		if (this.asrManager != null) {
			this.asrManager.addWavHead = true;
		}
		if (this.audioRecorder != null) {
			this.audioRecorder.start();
		}
		if (this.asrManager != null) {
			String fromLanguageCode = fromLanguage.code;
			String toLanguageCode = toLanguage.code;
			this.asrManager.setASRLanguage(fromLanguageCode, toLanguageCode);
		}
		if (this.asrManager != null) {
			this.asrManager.startConnect();
		}
		if (UserData.Companion.isVip()) {
			return;
		}
		RemainFreeTranslationTimesBean remainingTimes = getPresenter().getRemainTimes();
		// A missing bean counts as zero free seconds, so no countdown starts.
		int freeSeconds = remainingTimes == null ? 0 : remainingTimes.getFreeTimes();

		if (freeSeconds > 0) {
			this.freeTimes = freeSeconds;
			// Runs for freeSeconds times 1000 ms with a tick every second; 30 free seconds give a
			// 30,000 ms countdown.
			this.countDownTimer = new CountDownTimer(freeSeconds * 1000L, 1000L) {
				@Override
				public void onTick(long millisUntilFinished) {
					remainingSeconds = (int) (millisUntilFinished / 1000);
					// Keeps the presenter's count in step each second; updateVipTip then redraws
					// the tip from the presenter's values.
					getPresenter().setFreeTimes(remainingSeconds);
					updateVipTip();
				}

				@Override
				public void onFinish() {
					// When the free seconds run out, recognition ends exactly as a manual stop
					// would, including the report of the seconds used.
					stopTranslation();
					showIdleState();
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
					countDownTimer = null;
				}
			}.start();
		}
	}

	@Override
	public void initFlow() {
		checkPermissionsAndStart();
	}

	public final void checkPermissionsAndStart() {
		// True only when every permission is already granted; otherwise the request is sent and
		// the start happens in onRequestPermissionsResult.
		if (checkPermissions(this.permissions, this.permissionRequestCode)) {
			initAsrAndRecorder();
			startTranslation();
			showListeningState();
		}
	}

	/**
	 * The animator is created once and reused by both states; here it still runs on the image that
	 * was just made invisible.
	 */
	public final void showIdleState() {
		((LinearLayout)  findViewCached(R.id.ll_voice)).setVisibility(View.VISIBLE);
		((TextView) findViewCached(R.id.tv_translate_content)).setVisibility(View.GONE);
		((ImageView) findViewCached(R.id.iv_voice_language)).setVisibility(View.INVISIBLE);
		((RelativeLayout) findViewCached(R.id.rl_tip)).setVisibility(View.GONE);
		if (voiceAnimator == null) {
			voiceAnimator = new VoiceAnimator();
		}
		if (voiceAnimator != null) {
			voiceAnimator.start(((ImageView) findViewCached(R.id.iv_voice_language)));
		}
	}

	public final void showListeningState() {
		((LinearLayout)  findViewCached(R.id.ll_voice)).setVisibility(View.GONE);
		((TextView) findViewCached(R.id.tv_translate_content)).setVisibility(View.VISIBLE);
		((ImageView) findViewCached(R.id.iv_voice_language)).setVisibility(View.VISIBLE);
		((RelativeLayout) findViewCached(R.id.rl_tip)).setVisibility(View.VISIBLE);
		((TextView) findViewCached(R.id.tv_translate_language)).setText("正在听，请说" + fromLanguage.getName());
		((TextView) findViewCached(R.id.tv_translate_language)).setVisibility(View.VISIBLE);

		if (this.voiceAnimator == null) {
			this.voiceAnimator = new VoiceAnimator();
		}
		if (this.voiceAnimator != null) {
			this.voiceAnimator.start(((ImageView) findViewCached(R.id.iv_voice_language)));
		}
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults) {
		boolean granted = false;
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result, RECORD_AUDIO, decides.
		if (requestCode == this.permissionRequestCode
				&& !(grantResults.length == 0)
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			granted = true;
		}
		if (granted) {
			initAsrAndRecorder();
			startTranslation();
			showListeningState();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the tip on return from another screen, such as recharge, if the user is now VIP.
		if (UserData.Companion.isVip()) {
			((AnsenRelativeLayout)  findViewCached(R.id.rl_vip_tip)).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		// Leaving ends a running session as a stop does: the free-seconds countdown stops and the
		// seconds used are reported now.
		stopTranslation();
		super.onDestroy();
		// Released only after stopTranslation has stopped it and the manager.
		if (this.audioRecorder != null) {
			this.audioRecorder.release();
		}
	}

	@Override
	public ConcurrentTranslatePresenter createPresenter() {
		return new ConcurrentTranslatePresenter(this);
	}

	@Override
	public void updateVipTip() {
		if (UserData.Companion.isVip()) {
			((AnsenRelativeLayout)  findViewCached(R.id.rl_vip_tip)).setVisibility(View.INVISIBLE);
			return;
		}
		RemainFreeTranslationTimesBean remainingTimes = getPresenter().getRemainTimes();
		int freeSeconds = 0;
		if ((remainingTimes == null ? 0 : remainingTimes.getHasFreeTimes()) == 0) {
			((AnsenRelativeLayout)  findViewCached(R.id.rl_vip_tip)).setVisibility(View.INVISIBLE);
			return;
		}
		((AnsenRelativeLayout)  findViewCached(R.id.rl_vip_tip)).setVisibility(View.VISIBLE);

		// The ended text is shown unselected, so it is never highlighted.
		if ((remainingTimes == null ? 0 : remainingTimes.getFreeTimes()) == 0) {
			((AnsenTextView) findViewCached(R.id.tv_free)).setText("30S已结束");
			((AnsenTextView) findViewCached(R.id.tv_free)).setSelected(false);
			return;
		}
		((AnsenTextView) findViewCached(R.id.tv_free))
				.setText(
						"" + (remainingTimes == null ? null : Integer.valueOf(remainingTimes.getFreeTimes())) + 'S');
		// Highlighted at ten seconds or fewer, so 10 is highlighted and 11 is not.
		if (remainingTimes != null) {
			freeSeconds = remainingTimes.getFreeTimes();
		}
		// Highlight the tip once ten seconds or fewer are left
		((AnsenTextView) findViewCached(R.id.tv_free)).setSelected(freeSeconds <= 10);
	}

	/**
	 * The pack adds seconds: they are fetched again.
	 */
	@Override
	public void onPackBought() {
		// Refetching lets the presenter update the remaining seconds after the purchase.
		getPresenter().fetchRemainTimes();
	}

	/**
	 * Called after a pick or a swap so both labels show the current pair.
	 */
	public final void updateLanguageText() {
		((TextView) findViewCached(R.id.tv_from)).setText(this.fromLanguage.getName());
		((TextView) findViewCached(R.id.tv_to)).setText(this.toLanguage.getName());
	}

	/**
	 * Checks the array passed in, but the request always uses this activity's own array.
	 */
	public final boolean checkPermissions(String[] permissions, int requestCode) {
		boolean allGranted;
		final ArrayList<String> missing = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.size() > 0) {
			// Requests the full permission set, not only the missing ones
			ActivityCompat.requestPermissions(this, this.permissions, requestCode);
			allGranted = false;
		} else {
			allGranted = true;
		}
		return allGranted;
	}

	public static final class Companion {
		public Companion() {
		}

		public final String getExtraKey() {
			return ConcurrentTranslateActivity.EXTRA_FROM;
		}

		/**
		 * The label put here is read back in initData as fromSource.
		 */
		public final void start(Context context, String from) {
			Intent intent = new Intent(context, ConcurrentTranslateActivity.class);
			intent.putExtra(getExtraKey(), from);
			context.startActivity(intent);
		}
	}
	/**
	 * A found view is cached for the activity's lifetime; a null lookup is not cached, so that id
	 * is searched again on the next call.
	 */
	public View findViewCached(int id) {
		Map<Integer, View> cache = this.viewCache;
		View view = cache.get(id);
		if (view == null) {
			view = findViewById(id);
			if (view != null) {
				cache.put(id, view);
			}
		}
		return view;
	}
}
