/*
 * Restores PhotoData from a Parcel through PhotoData's Parcel constructor and builds typed arrays.
 * The raw Creator methods forward to the typed ones; arrays come back all null.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

class PhotoDataCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(final Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(final int size) {
		return newTypedArray(size);
	}

	public PhotoData readFromParcel(final Parcel source) {
		PhotoData photoData = new PhotoData(source);
		return photoData;
	}

	public PhotoData[] newTypedArray(final int size) {
		return new PhotoData[size];
	}
}
