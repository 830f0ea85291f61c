/*
 * Opened through Companion.start, which puts the Parcelable record into the Intent. initData reads
 * the record back under the same EXTRA_RECORD key, sets the title and fills the source and
 * translated text views.
 */
package com.zenletec.wd.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenletec.wd.R;
import com.zenletec.wd.common.base.BaseActivity;
import com.zenletec.wd.common.bean.RecordBean;

/**
 * One translation record: its source text and its translation.
 */
public final class RecordInfoActivity extends BaseActivity {
    /**
     * Lets callers start the screen as RecordInfoActivity.Companion.start(context, record), the
     * call shape a Kotlin companion object gives.
     */
    public static final Companion Companion = new Companion();
    public static final String EXTRA_RECORD = "record";

    public static final class Companion {
        public final void start(Context context, RecordBean record) {
            context.startActivity(new Intent(context, RecordInfoActivity.class).putExtra(EXTRA_RECORD, record));
        }
    }

    @Override
    public int getTitleBarId() {
        return R.id.title_top;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_info;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.txt_top_center)).setText(R.string.string_record_info_title);
        // Read under the key that start used; a record that went through the Parcel comes back as
        // a new copy, not the caller's object.
        RecordBean record = getIntent().getParcelableExtra(EXTRA_RECORD);
        ((TextView) findViewById(R.id.tv_info_source)).setText(record.getSourceText());
        ((TextView) findViewById(R.id.tv_info_translated)).setText(record.getTranslatedText());
    }
}
