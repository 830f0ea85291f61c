/*
 * A Parcelable record, so it can be put into an Intent extra, as RecordInfoActivity's start method
 * does. The Parcel constructor and writeToParcel must agree on the field order: id first, then
 * sourceText, translatedText and contentUrl.
 */
package com.zenletec.wd.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A translation record kept by the backend: its text, translation and the translation's speech.
 */
public final class RecordBean implements Parcelable {
    private long id;
    private String sourceText;
    private String translatedText;
    private String contentUrl;

    /**
     * The platform looks up CREATOR to rebuild the record on the receiving side; newArray only
     * allocates the array.
     */
    public static final Creator<RecordBean> CREATOR = new Creator<RecordBean>() {
        @Override
        public RecordBean createFromParcel(Parcel source) {
            return new RecordBean(source);
        }

        @Override
        public RecordBean[] newArray(int size) {
            return new RecordBean[size];
        }
    };

    /**
     * Leaves id at 0 and the three strings null.
     */
    public RecordBean() {
    }

    /**
     * Reads in writeToParcel's order.
     */
    public RecordBean(Parcel in) {
        id = in.readLong();
        sourceText = in.readString();
        translatedText = in.readString();
        contentUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to be written here and read at the same point in the Parcel constructor;
        // otherwise every field after it is read shifted.
        dest.writeLong(id);
        dest.writeString(sourceText);
        dest.writeString(translatedText);
        dest.writeString(contentUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
