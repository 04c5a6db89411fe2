/*
 * Parcelable creator for UserListMemberData: createFromParcel passes the Parcel to the
 * UserListMemberData Parcel constructor, and newArray returns a typed array of the requested size
 * with every slot null.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

class UserListMemberDataCreator implements Parcelable.Creator {
	public UserListMemberData createUserListMemberData(Parcel source) {
		return new UserListMemberData(source);
	}

	public UserListMemberData[] newUserListMemberDataArray(int size) {
		return new UserListMemberData[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createUserListMemberData(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newUserListMemberDataArray(size);
	}
}
