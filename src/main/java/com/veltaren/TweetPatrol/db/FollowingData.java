/*
 * Holds one row that pairs an account, by user id and screen name, with a user it follows. The row
 * moves between a database Cursor, an Android Parcel and this object. The Cursor constructor reads
 * columns 0 to 4 by position. writeToParcel and the Parcel constructor use one shared field order:
 * id, account id, account name, followed id, followed name.
 */
package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Data class to access following data.
 */
public final class FollowingData implements Parcelable {

	public int id;
	public long acountUserId;
	public String acountScreenName;
	public long followingUserId;
	public String followingScreenName;

	/**
	 * Leaves all fields at 0 or null for the caller to fill.
	 */
	public FollowingData() {
	}

	/**
	 * id is left at 0; only the Cursor and Parcel constructors set it.
	 */
	public FollowingData(final long acountUserId, final String acountScreenName,
			final long followingUserId, final String followingScreenName) {

		this.acountUserId = acountUserId;
		this.acountScreenName = acountScreenName;
		this.followingUserId = followingUserId;
		this.followingScreenName = followingScreenName;
	}

	/**
	 * The projection must list columns in this order, since the values are read by index and never
	 * by name.
	 */
	public FollowingData(final Cursor cursor) {

		this.id = cursor.getInt(0);
		this.acountUserId = cursor.getLong(1);
		this.acountScreenName = cursor.getString(2);
		this.followingUserId = cursor.getLong(3);
		this.followingScreenName = cursor.getString(4);
	}

	/**
	 * Must read in the same sequence writeToParcel writes, or every later field is shifted.
	 */
	public FollowingData(final Parcel source) {

		this.id = source.readInt();
		this.acountUserId = source.readLong();
		this.acountScreenName = source.readString();
		this.followingUserId = source.readLong();
		this.followingScreenName = source.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {

		dest.writeInt(this.id);
		dest.writeLong(this.acountUserId);
		dest.writeString(this.acountScreenName);
		dest.writeLong(this.followingUserId);
		dest.writeString(this.followingScreenName);
	}

	/**
	 * Android reaches this field by name when unparcelling a FollowingData.
	 */
	public static final Creator CREATOR = new FollowingDataCreator();
}
