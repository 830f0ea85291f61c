/*
 * Holds one news type record (id, name, add time) and lets it be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order: the int id, then typeName, then addTime. If either side changes, the other must
 * change with it, or the fields are read back shifted.
 */
package com.zenletec.wd.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/*
*
 * 数据库实体类
 *
 */

public final class NewsType implements Parcelable{
    public int id;
    public String typeName;
    public String addTime;

    public static final Parcelable.Creator<NewsType> CREATOR;

    static {
        // The Companion instance has no fields and is not kept.
        new Companion();
        CREATOR = new Parcelable.Creator<NewsType>() {
            @Override
            public NewsType createFromParcel(Parcel source) {
                return new NewsType(source);
            }

            @Override
            public NewsType[] newArray(int size) {
                return new NewsType[size];
            }
        };
    }

    public NewsType() {}

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        return "NewsType{id=" + id + ", typename='" + typeName + '\'' + ", addtime='" + addTime + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(typeName);
        dest.writeString(addTime);
    }

    public NewsType(Parcel in) {
        id = in.readInt();
        typeName = in.readString();
        addTime = in.readString();
    }

    public static final class Companion {
        public Companion() {}
    }
}
