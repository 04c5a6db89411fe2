/*
 * Holds one member of a user list, the list id plus a copy of a Twitter user's profile, latest
 * tweet and counts, as public fields. It is filled from a twitter4j User, from a cursor row in
 * UserListMemberDataColumns.PROJECTION order, or from a Parcel in writeToParcel order. The flags
 * protect, patrol, myAcount and newArrival are stored as the text "true" or "false" through their
 * setters, and dates are stored as text from DateFormats.formatIso.
 */
package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.veltaren.TweetPatrol.util.DateFormats;
import com.veltaren.TweetPatrol.util.TwitterClients;

import twitter4j.User;

public final class UserListMemberData implements Parcelable {
	public int rowId;
	public long listId;

	public long userId;
	public String profileImageUrl;
	public String biggerProfileImageUrl;
	public String originalProfileImageUrl;
	public String profileBannerUrl;
	public String profileName;
	public String screenName;
	public String location;
	public String profileUrl;
	public String profile;
	public String protect;
	public String createDate;

	public long lastTweetId;
	public String lastTweetDate;
	public String lastTweet;
	public int statusCount;
	public int friendsCount;
	public int followersCount;
	public int listedCount;

	public String patrol;
	public int rating;
	public String myAcount;
	public String newArrival;

	public UserListMemberData() {}

	/**
	 * Builds a fresh entry from API data: patrol starts false, rating 0 and newArrival false,
	 * while myAcount is true only when TwitterClients holds an access token for this user's id.
	 * rowId stays 0 until a database row supplies one.
	 */
	public UserListMemberData(long listId, User user) {
		this.listId = listId;

		userId = user.getId();
		profileImageUrl = user.getProfileImageURL();
		biggerProfileImageUrl = user.getBiggerProfileImageURL();
		originalProfileImageUrl = user.getOriginalProfileImageURL();
		profileBannerUrl = user.getProfileBannerURL();
		profileName = user.getName();
		screenName = user.getScreenName();

		setProtect(user.isProtected());

		profile = user.getDescription();

		createDate = DateFormats.formatIso(user.getCreatedAt());

		// Without a latest status the tweet id is 0 and its date and text are null, so readers of
		// lastTweet and lastTweetDate must handle null.
		if (user.getStatus() == null) {
			lastTweetId = 0;
			lastTweetDate = null;
			lastTweet = null;
		} else {
			lastTweetId = user.getStatus().getId();
			lastTweetDate = DateFormats.formatIso(user.getStatus().getCreatedAt());
			lastTweet = user.getStatus().getText();
		}
		statusCount = user.getStatusesCount();
		friendsCount = user.getFriendsCount();
		followersCount = user.getFollowersCount();
		listedCount = user.getListedCount();
		location = user.getLocation();
		// Stores the expanded form of the profile link from twitter4j's URL entity rather than a
		// shortened one.
		profileUrl = user.getURLEntity().getExpandedURL();

		setPatrol(false);
		rating = 0;

		setMyAcount(TwitterClients.hasAccessToken(userId));
		setNewArrival(false);
	}

	/**
	 * Reads by position in UserListMemberDataColumns.PROJECTION order: _id 0, listId 1, userId 2,
	 * through newArrival 23 and lastTweet 24, which is why lastTweet is read last instead of
	 * beside lastTweetDate.
	 */
	public UserListMemberData(Cursor cursor) {
		rowId = cursor.getInt(0);
		listId = cursor.getLong(1);
		userId = cursor.getLong(2);
		profileImageUrl = cursor.getString(3);
		biggerProfileImageUrl = cursor.getString(4);
		originalProfileImageUrl = cursor.getString(5);
		profileBannerUrl = cursor.getString(6);
		profileName = cursor.getString(7);
		screenName = cursor.getString(8);
		protect = cursor.getString(9);
		createDate = cursor.getString(10);
		lastTweetId = cursor.getLong(11);
		lastTweetDate = cursor.getString(12);
		statusCount = cursor.getInt(13);
		friendsCount = cursor.getInt(14);
		followersCount = cursor.getInt(15);
		listedCount = cursor.getInt(16);
		location = cursor.getString(17);
		profileUrl = cursor.getString(18);
		profile = cursor.getString(19);
		patrol = cursor.getString(20);
		rating = cursor.getInt(21);
		myAcount = cursor.getString(22);
		newArrival = cursor.getString(23);
		lastTweet = cursor.getString(24);
	}

	/**
	 * Joins every stored field into one line for logging.
	 */
	public String toLogString() {
		String res = "";
		res += "_id=" + String.valueOf(rowId) + ", ";
		res += "listId=" + String.valueOf(listId) + ", ";
		res += "userId=" + String.valueOf(userId) + ", ";
		res += "profileImageUrl=" + profileImageUrl + ", ";
		res += "biggerProfileImageURL=" + biggerProfileImageUrl + ", ";
		res += "originalProfileImageURL=" + originalProfileImageUrl + ", ";
		res += "profileBannerURL=" + profileBannerUrl + ", ";
		res += "profileName=" + profileName + ", ";
		res += "screenName=" + screenName + ", ";
		res += "protect=" + protect + ", ";
		res += "createDate=" + createDate + ", ";
		res += "lastTweetId=" + String.valueOf(lastTweetId) + ", ";
		res += "lastTweetDate=" + lastTweetDate + ", ";
		res += "lastTweet=" + lastTweet + ", ";
		res += "statusCount=" + String.valueOf(statusCount) + ", ";
		res += "friendsCount=" + String.valueOf(friendsCount) + ", ";
		res += "followersCount=" + String.valueOf(followersCount) + ", ";
		res += "listedCount=" + String.valueOf(listedCount) + ", ";
		res += "location=" + location + ", ";
		res += "profileUrl=" + profileUrl + ", ";
		res += "profile=" + profile + ", ";
		res += "patrol=" + patrol + ",";
		res += "rating=" + String.valueOf(rating);
		res += "myAcount=" + myAcount + ", ";
		res += "newArrival=" + newArrival + ", ";
		return res;
	}

	/**
	 * Each flag setter maps a boolean to "true" or "false", the text form in which these fields
	 * are stored, parcelled and read back.
	 */
	public void setProtect(boolean value) {
		if (value) {
			this.protect = "true";
		} else {
			this.protect = "false";
		}
	}

	public void setPatrol(boolean value) {
		if (value) {
			this.patrol = "true";
		} else {
			this.patrol = "false";
		}
	}

	public void setMyAcount(boolean value) {
		if (value) {
			this.myAcount = "true";
		} else {
			this.myAcount = "false";
		}
	}

	public void setNewArrival(boolean value) {
		if (value) {
			this.newArrival = "true";
		} else {
			this.newArrival = "false";
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes with lastTweet last, matching the cursor layout; the Parcel constructor must read the
	 * same types in the same order, or every later field is misread.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(rowId);
		out.writeLong(listId);
		out.writeLong(userId);
		out.writeString(profileImageUrl);
		out.writeString(biggerProfileImageUrl);
		out.writeString(originalProfileImageUrl);
		out.writeString(profileBannerUrl);
		out.writeString(profileName);
		out.writeString(screenName);
		out.writeString(protect);
		out.writeString(createDate);
		out.writeLong(lastTweetId);
		out.writeString(lastTweetDate);
		out.writeInt(statusCount);
		out.writeInt(friendsCount);
		out.writeInt(followersCount);
		out.writeInt(listedCount);
		out.writeString(location);
		out.writeString(profileUrl);
		out.writeString(profile);
		out.writeString(patrol);
		out.writeInt(rating);
		out.writeString(myAcount);
		out.writeString(newArrival);
		out.writeString(lastTweet);
	}

	/**
	 * Android finds this field by the name CREATOR; UserListMemberDataCreator turns each Parcel
	 * into an instance through the constructor below.
	 */
	public static final Parcelable.Creator CREATOR = new UserListMemberDataCreator();

	/**
	 * Mirrors writeToParcel read for read; a new field must go in at the same position in both
	 * methods.
	 */
	public UserListMemberData(Parcel source) {
		rowId = source.readInt();
		listId = source.readLong();
		userId = source.readLong();
		profileImageUrl = source.readString();
		biggerProfileImageUrl = source.readString();
		originalProfileImageUrl = source.readString();
		profileBannerUrl = source.readString();
		profileName = source.readString();
		screenName = source.readString();
		protect = source.readString();
		createDate = source.readString();
		lastTweetId = source.readLong();
		lastTweetDate = source.readString();
		statusCount = source.readInt();
		friendsCount = source.readInt();
		followersCount = source.readInt();
		listedCount = source.readInt();
		location = source.readString();
		profileUrl = source.readString();
		profile = source.readString();
		patrol = source.readString();
		rating = source.readInt();
		myAcount = source.readString();
		newArrival = source.readString();
		lastTweet = source.readString();
	}
}
