/*
 * Rebuilds NotificationData objects by passing the Parcel to the NotificationData constructor,
 * which reads the fields itself. It also makes typed arrays; the untyped Creator methods delegate
 * to these, and every new array slot is null.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

class NotificationDataCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(final Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(final int size) {
		return newTypedArray(size);
	}

	public NotificationData readFromParcel(final Parcel source) {
		NotificationData notificationData = new NotificationData(source);
		return notificationData;
	}

	public NotificationData[] newTypedArray(final int size) {
		return new NotificationData[size];
	}
}
