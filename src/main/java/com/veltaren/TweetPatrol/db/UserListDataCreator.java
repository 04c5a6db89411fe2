/*
 * Parcelable creator for UserListData: createFromParcel passes the Parcel to the UserListData
 * Parcel constructor, and newArray returns a typed UserListData array of the requested size.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

class UserListDataCreator implements Parcelable.Creator {
	public UserListData createUserListData(Parcel source) {
		return new UserListData(source);
	}

	public UserListData[] newUserListDataArray(int size) {
		return new UserListData[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createUserListData(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newUserListDataArray(size);
	}
}
