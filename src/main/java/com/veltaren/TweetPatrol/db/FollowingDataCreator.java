/*
 * Restores FollowingData from a Parcel by handing the Parcel to FollowingData's own constructor
 * and builds typed arrays. The raw Creator methods delegate to these typed ones; fresh arrays
 * contain only nulls.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

class FollowingDataCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(final Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(final int size) {
		return newTypedArray(size);
	}

	public FollowingData readFromParcel(final Parcel source) {
		FollowingData followingData = new FollowingData(source);
		return followingData;
	}

	public FollowingData[] newTypedArray(final int size) {
		return new FollowingData[size];
	}
}
