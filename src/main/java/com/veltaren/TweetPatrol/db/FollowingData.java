package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Data class to access following data.
 */
public final class FollowingData implements Parcelable {

	public int id;
	public long userId;
	public String screenName;
	public long followedAt;
	public String profileName;

	public FollowingData() {
	}

	public FollowingData(final long userId, final String screenName,
			final long followedAt, final String profileName) {

		this.userId = userId;
		this.screenName = screenName;
		this.followedAt = followedAt;
		this.profileName = profileName;
	}

	public FollowingData(final Cursor cursor) {

		this.id = cursor.getInt(0);
		this.userId = cursor.getLong(1);
		this.screenName = cursor.getString(2);
		this.followedAt = cursor.getLong(3);
		this.profileName = cursor.getString(4);
	}

	public FollowingData(final Parcel source) {

		this.id = source.readInt();
		this.userId = source.readLong();
		this.screenName = source.readString();
		this.followedAt = source.readLong();
		this.profileName = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {

		dest.writeInt(this.id);
		dest.writeLong(this.userId);
		dest.writeString(this.screenName);
		dest.writeLong(this.followedAt);
		dest.writeString(this.profileName);
	}

	public static final Creator CREATOR = new FollowingDataCreator();
}
