/*
 * Rebuilds ColorLabelData objects from a Parcel through the ColorLabelData Parcel constructor and
 * makes typed arrays. The untyped Creator methods forward to the typed ones; new arrays hold only
 * nulls.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

class ColorLabelDataCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(final Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(final int size) {
		return newTypedArray(size);
	}

	public ColorLabelData readFromParcel(final Parcel source) {
		ColorLabelData colorLabelData = new ColorLabelData(source);
		return colorLabelData;
	}

	public ColorLabelData[] newTypedArray(final int size) {
		return new ColorLabelData[size];
	}
}
