/*
 * Turns a Parcel back into a ColumnPageData through its Parcel constructor and builds
 * ColumnPageData arrays. The Object-typed Creator methods just call the typed helpers, and new
 * arrays start with all nulls.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

class ColumnPageDataCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(final Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(final int size) {
		return newTypedArray(size);
	}

	public ColumnPageData readFromParcel(final Parcel source) {
		ColumnPageData columnPageData = new ColumnPageData(source);
		return columnPageData;
	}

	public ColumnPageData[] newTypedArray(final int size) {
		return new ColumnPageData[size];
	}
}
