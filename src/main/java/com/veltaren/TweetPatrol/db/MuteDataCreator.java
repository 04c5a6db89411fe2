/*
 * Rebuilds MuteData from a Parcel through the MuteData Parcel constructor and makes MuteData
 * arrays. The generic Creator overrides call these typed methods; new arrays hold nulls.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

class MuteDataCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(final Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(final int size) {
		return newTypedArray(size);
	}

	public MuteData readFromParcel(final Parcel source) {
		MuteData muteData = new MuteData(source);
		return muteData;
	}

	public MuteData[] newTypedArray(final int size) {
		return new MuteData[size];
	}
}
