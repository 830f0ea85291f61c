/*
 * Holds one news category (id, name, code) and lets Android pass it between components as a
 * Parcelable: writeToParcel writes the three fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.zenletec.wd.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsType implements Parcelable {
    public Integer typeId;
    public String typeName;
    public String typeCode;
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag, so a null typeId survives the round trip and reads back
        // as null; the reads in NewsType(Parcel) must stay in this order.
        dest.writeValue(this.typeId);
        dest.writeString(this.typeName);
        dest.writeString(this.typeCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NewsType() {
    }

    public NewsType(Parcel in) {
        this.typeId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.typeName = in.readString();
        this.typeCode = in.readString();
    }

    public static final Parcelable.Creator<NewsType> CREATOR = new Parcelable.Creator<NewsType>() {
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
