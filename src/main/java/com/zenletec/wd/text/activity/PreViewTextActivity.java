/*
 * Shows a record's translated text in landscape and plays its audio on tap. Companion.start puts
 * the RecordBean in the Intent under EXTRA_CONTENT, and initData reads it back with the same key,
 * fills the text view and keeps the content URL. playSound later hands that URL to a lazily
 * created SoundPlayer. findCachedView serves every view lookup from a per-activity map.
 */
package com.zenletec.wd.text.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.zenletec.wd.common.base.BaseActivity;
import com.zenletec.wd.common.bean.RecordBean;
import com.zenletec.wd.common.util.log.KLog;
import com.zenletec.wd.text.R;

import java.util.LinkedHashMap;
import java.util.Map;

import audio.SoundPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class PreViewTextActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    public static final String EXTRA_CONTENT ="content_translate";
    /**
     * Starts empty and may become null in initData; playSound treats both cases alike.
     */
    public String contentUrl = "";
    public SoundPlayer soundPlayer;
    public Map<Integer, View> viewCache =new LinkedHashMap<>();

    public static final class Companion {
        public Companion() {
        }

        /**
         * Starts the preview from any Context; the bean is read back with getParcelableExtra, so
         * it travels as a Parcelable extra.
         */
        public final void start(Context context, RecordBean recordBean) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(recordBean, "recordBean");

            Intent intent = new Intent (context, PreViewTextActivity.class);
            intent.putExtra(getExtraKey(), recordBean);
            context.startActivity(intent);
        }

        public final String getExtraKey() {
            return PreViewTextActivity.getContentExtraKey();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Landscape is requested before super.onCreate, so the layout is inflated after the
        // orientation is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // UNSPECIFIED releases the landscape lock. Any audio still playing is stopped so it does
        // not outlive the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_text;
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // A missing extra leaves the text view empty and contentUrl null, which makes playSound do
        // nothing.
        RecordBean recordBean = getIntent().getParcelableExtra(EXTRA_CONTENT);
        ((TextView) findCachedView(R.id.tv_content)).setText(recordBean != null ? recordBean.getTranslatedText() : null);
        contentUrl = recordBean != null ? recordBean.getContentUrl() : null;
    }

    @Override
    public void initListener() {
        findCachedView(R.id.iv_close).setOnClickListener(v -> onCloseClick(this, v));
        findCachedView(R.id.iv_sound).setOnClickListener(v -> onSoundClick(this, v));
    }

    /**
     * The click is reported to the Tracker before the activity acts on it.
     */
    public static final void onSoundClick(PreViewTextActivity self, View view) {
        Tracker.onClick(view);
        Intrinsics.checkNotNullParameter(self, "this$0");
        self.playSound();
    }

    public static final void onCloseClick(PreViewTextActivity self, View view) {
        Tracker.onClick(view);
        Intrinsics.checkNotNullParameter(self, "this$0");
        self.finish();
    }

    public final void playSound() {
        // isEmpty covers both a null and an empty URL, so no player is created when there is
        // nothing to play.
        if (!TextUtils.isEmpty(contentUrl)) {
            if (soundPlayer == null) {
                soundPlayer = new SoundPlayer();
            }
            // A second tap stops the current playback and plays the same URL again, rather than
            // starting a second stream on one player.
            if (soundPlayer.isPlaying()) {
                soundPlayer.stop();
            }
            KLog.INSTANCE.d("tester", contentUrl);
            soundPlayer.play(this, contentUrl, (ImageView) findCachedView(R.id.iv_sound), false, false);
        }
    }

    /**
     * Holds views by resource id after their first successful lookup; ids that findViewById cannot
     * resolve are not stored, so they are looked up again on each call.
     */
    public View findCachedView(int id) {
        View cacheView = this.viewCache.get(id);
        if (cacheView == null) {
            cacheView = findViewById(id);
            if (cacheView != null) {
                viewCache.put(id, cacheView);
            }
        }
        return cacheView;
    }

    public static final String getContentExtraKey() {
        return EXTRA_CONTENT;
    }
}
