/*
 * Parcelable creator that rebuilds AppendedData objects through their Parcel constructor and
 * allocates typed AppendedData arrays when a Parcel holds several of them.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

class AppendedDataCreator implements Parcelable.Creator {
	public AppendedData createAppendedData(Parcel source) {
		return new AppendedData(source);
	}

	public AppendedData[] newAppendedDataArray(int size) {
		return new AppendedData[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createAppendedData(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newAppendedDataArray(size);
	}
}
