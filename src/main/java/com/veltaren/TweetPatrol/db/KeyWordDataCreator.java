/*
 * Restores KeyWordData from a Parcel by passing it to KeyWordData's constructor and creates typed
 * arrays. The Object-typed Creator methods simply forward here, and arrays start filled with
 * nulls.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

class KeyWordDataCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(final Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(final int size) {
		return newTypedArray(size);
	}

	public KeyWordData readFromParcel(final Parcel source) {
		KeyWordData keyWordData = new KeyWordData(source);
		return keyWordData;
	}

	public KeyWordData[] newTypedArray(final int size) {
		return new KeyWordData[size];
	}
}
