/*
 * Rebuilds SuggestData from a Parcel by passing it to the SuggestData Parcel constructor and
 * creates typed arrays. The Object-returning Creator methods delegate to these, and new arrays
 * start with every element null.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

class SuggestDataCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(final Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(final int size) {
		return newTypedArray(size);
	}

	public SuggestData readFromParcel(final Parcel source) {
		SuggestData suggestData = new SuggestData(source);
		return suggestData;
	}

	public SuggestData[] newTypedArray(final int size) {
		return new SuggestData[size];
	}
}
