/*
 * Builds UserData objects and arrays for Parcelable unmarshalling. The untyped Creator methods
 * createFromParcel and newArray pass the work to the typed read and array helpers.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * UserDataのParcelable用
 */
class UserDataCreator implements Parcelable.Creator {
	/**
	 * UserDataのParcelable用
	 */
	public UserData readUserData(Parcel parcel) {
		// All field reading is left to UserData's Parcel constructor, which must read fields in
		// the order UserData writes them.
		UserData userData = new UserData(parcel);
		return userData;
	}

	/**
	 * UserDataのParcelable用
	 */
	public UserData[] newUserDataArray(int size) {
		return new UserData[size];
	}
	
	/**
	 * UserDataのParcelable用
	 */
	public Object createFromParcel(Parcel parcel) {
		return readUserData(parcel);
	}
	
	/**
	 * UserDataのParcelable用
	 */
	public Object[] newArray(int size) {
		return newUserDataArray(size);
	}
}
