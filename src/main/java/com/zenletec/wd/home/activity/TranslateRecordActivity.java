/*
 * The activity only sets the title and places CollectFragment into frame_content; the whole list
 * behaviour lives in that fragment.
 */
package com.zenletec.wd.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenletec.wd.R;
import com.zenletec.wd.common.base.BaseActivity;

import fragment.CollectFragment;

/**
 * The translation records kept on the server, in the collect screen's list; a tap opens a
 * record's details.
 */
public final class TranslateRecordActivity extends BaseActivity {
    /**
     * Has the same start shape as RecordInfoActivity.Companion, with nothing to pass.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final void start(Context context) {
            context.startActivity(new Intent(context, TranslateRecordActivity.class));
        }
    }

    @Override
    public int getTitleBarId() {
        return R.id.title_top;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_translate_record;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.txt_top_center)).setText(R.string.string_record_title);
        // replace drops whatever fragment the frame already held, so the frame holds one list.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, new CollectFragment()).commit();
    }
}
