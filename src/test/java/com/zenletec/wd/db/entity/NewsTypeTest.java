/*
 * Checks that NewsType survives the Parcelable round trip. The test puts it in a Bundle, writes
 * the bundle to a Parcel, rewinds, reads it back with the entity's class loader and compares the
 * toString output of both copies.
 */
package com.zenletec.wd.db.entity;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTypeTest {
    @Test
    public void aNewsTypeSurvivesABundleParcelledAndReadBack() {
        NewsType type = new NewsType();
        type.id = 7;
        type.typeName = "科技";
        type.addTime = "2026-12-16";
        Bundle bundle = new Bundle();
        bundle.putParcelable("type", type);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it must be reset before reading.
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(NewsType.class.getClassLoader());
        parcel.recycle();

        NewsType back = read.getParcelable("type");
        assertEquals(type.toString(), back.toString());
    }
}
