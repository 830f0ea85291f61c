package com.zenletec.wd.text.activity;

import android.content.Context;
import android.content.Intent;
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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Full-screen preview of a record's translated text, with playback of the record's content audio.
 */
public final class PreViewTextActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    public static final String EXTRA_CONTENT ="content_translate";
    public String contentUrl = "";
    public SoundPlayer soundPlayer;
    public Map<Integer, View> viewCache =new LinkedHashMap<>();

    public static final class Companion {
        public Companion() {
        }

        public final void start(Context context, RecordBean recordBean) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(recordBean, "recordBean");

            Intent intent = new Intent (context, PreViewTextActivity.class);
            // The extra is stored under the same constant that initData reads, through
            // getExtraKey.
            intent.putExtra(getExtraKey(), recordBean);
            context.startActivity(intent);
        }

        public final String getExtraKey() {
            return PreViewTextActivity.getContentExtraKey();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 0 is SCREEN_ORIENTATION_LANDSCAPE. It is requested before super.onCreate, so the layout
        // is inflated after the orientation is set.
        setRequestedOrientation(0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED, which releases the landscape lock. Any audio still
        // playing is stopped so it does not outlive the screen.
        setRequestedOrientation(-1);
        SoundPlayer soundPlayer2 =  soundPlayer;
        if (soundPlayer2 != null) {
            soundPlayer2.stop();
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
        RecordBean recordBean = getIntent().getParcelableExtra(EXTRA_CONTENT);
        ((TextView) findCachedView(R.id.tv_content)).setText(recordBean != null ? recordBean.getTranslatedText() : null);
        contentUrl = recordBean != null ? recordBean.getContentUrl() : null;
    }

    @Override
    public void initListener() {
        final PreViewTextActivity self = this;
        ((ImageView) findCachedView(R.id.iv_close)).setOnClickListener(v -> onCloseClick(self, v));
        ((ImageView) findCachedView(R.id.iv_sound)).setOnClickListener(v -> onSoundClick(self, v));
    }

    /**
     * The handlers are static and take the activity explicitly. Tracker.onClick records the click
     * before the action runs.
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

    /**
     * Does nothing when contentUrl is empty. The player is created once and reused, and a clip
     * already playing is stopped before play is called again.
     */
    public final void playSound() {
        if (!TextUtils.isEmpty(contentUrl)) {
            if (soundPlayer == null) {
                soundPlayer = new SoundPlayer();
            }
            SoundPlayer soundPlayer2 = soundPlayer;
            Intrinsics.checkNotNull(soundPlayer2);
            if (soundPlayer2.isPlaying()) {
                SoundPlayer soundPlayer3 = soundPlayer;
                Intrinsics.checkNotNull(soundPlayer3);
                soundPlayer3.stop();
            }
            KLog.INSTANCE.d("tester", contentUrl);
            SoundPlayer soundPlayer4 = soundPlayer;
            Intrinsics.checkNotNull(soundPlayer4);
            soundPlayer4.play(this, contentUrl, (ImageView) findCachedView(R.id.iv_sound), false, false);
        }
    }

    /**
     * Only views that are found get cached. An id with no view is looked up again on every call
     * and returns null.
     */
    public View findCachedView(int i) {
        Object cacheView = this.viewCache.get(i);
        if (cacheView == null) {
            View findViewById = findViewById(i);
            if (findViewById != null) {
                viewCache.put(i, findViewById);
                cacheView = findViewById;
            } else {
                cacheView = null;
            }
        }
        return (View) cacheView;
    }

    public static final String getContentExtraKey() {
        return EXTRA_CONTENT;
    }
}
