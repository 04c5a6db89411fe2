/*
 * Restores GroupData objects from a Parcel through the GroupData Parcel constructor and builds
 * typed arrays. The untyped Creator overrides delegate here; each new array is all nulls.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

class GroupDataCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(final Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(final int size) {
		return newTypedArray(size);
	}

	public GroupData readFromParcel(final Parcel source) {
		GroupData groupData = new GroupData(source);
		return groupData;
	}

	public GroupData[] newTypedArray(final int size) {
		return new GroupData[size];
	}
}
