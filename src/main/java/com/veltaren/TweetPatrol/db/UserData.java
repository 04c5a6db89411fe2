/*
 * Holds one stored user row as public mutable fields and converts it between a database Cursor, an
 * Android Parcel, a twitter4j User and a log string. The Cursor constructor reads columns 0 to 26
 * by position, and the Parcel constructor must read fields in the exact order and types
 * writeToParcel writes them. Flag fields such as protect, patrol and myAcount are stored as the
 * strings "true" or "false" and are read and written through boolean accessor pairs.
 */
package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.veltaren.TweetPatrol.util.DateFormats;
import com.veltaren.TweetPatrol.util.TwitterClients;

import twitter4j.User;

public final class UserData implements Parcelable {

	/**
	 * Set from column 0 or from the parcel; the User constructor leaves it at 0 because such a
	 * record has no database row yet.
	 */
	public int rowId;
	public long userId;
	public String profileImageUrl;
	public String biggerProfileImageUrl;
	public String originalProfileImageUrl;
	public String profileBannerUrl;
	public String profileName;
	public String screenName;
	public String protect;
	public String createDate;
	public long lastTweetId;
	public String lastTweetDate;
	public int statusCount;
	public int friendsCount;
	public int followersCount;
	public int listedCount;
	public String location;
	public String profileUrl;
	public String profile;
	public String patrol;
	/**
	 * Numeric, unlike the string flags around it; the User constructor starts it at 1.
	 */
	public int rating;
	public String myAcount;
	public String newArrivalTweet;
	public String newArrivalMention;
	public String newArrivalDm;
	public String lastTweet;
	public String lang;

	public UserData() {
		// Empty
	}

	/**
	 * Reads the cursor's current row by fixed index 0 to 26, so the projection must list the
	 * columns in exactly this order and with matching types, for example userId at 1 as a long and
	 * the four counts at 12 to 15 as ints.
	 */
	public UserData(final Cursor cursor) {
		this.rowId = cursor.getInt(0);
		this.userId = cursor.getLong(1);
		this.profileImageUrl = cursor.getString(2);
		this.biggerProfileImageUrl = cursor.getString(3);
		this.originalProfileImageUrl = cursor.getString(4);
		this.profileBannerUrl = cursor.getString(5);
		this.profileName = cursor.getString(6);
		this.screenName = cursor.getString(7);
		this.protect = cursor.getString(8);
		this.createDate = cursor.getString(9);
		this.lastTweetId = cursor.getLong(10);
		this.lastTweetDate = cursor.getString(11);
		this.statusCount = cursor.getInt(12);
		this.friendsCount = cursor.getInt(13);
		this.followersCount = cursor.getInt(14);
		this.listedCount = cursor.getInt(15);
		this.location = cursor.getString(16);
		this.profileUrl = cursor.getString(17);
		this.profile = cursor.getString(18);
		this.patrol = cursor.getString(19);
		this.rating = cursor.getInt(20);
		this.myAcount = cursor.getString(21);
		this.newArrivalTweet = cursor.getString(22);
		this.newArrivalMention = cursor.getString(23);
		this.newArrivalDm = cursor.getString(24);
		this.lastTweet = cursor.getString(25);
		this.lang = cursor.getString(26);
	}

	/**
	 * Reads in the exact order and types writeToParcel writes; parcels carry no field names, so
	 * one swapped or mistyped read shifts every value after it.
	 */
	public UserData(final Parcel source) {
		this.rowId = source.readInt();
		this.userId = source.readLong();
		this.profileImageUrl = source.readString();
		this.biggerProfileImageUrl = source.readString();
		this.originalProfileImageUrl = source.readString();
		this.profileBannerUrl = source.readString();
		this.profileName = source.readString();
		this.screenName = source.readString();
		this.protect = source.readString();
		this.createDate = source.readString();
		this.lastTweetId = source.readLong();
		this.lastTweetDate = source.readString();
		this.statusCount = source.readInt();
		this.friendsCount = source.readInt();
		this.followersCount = source.readInt();
		this.listedCount = source.readInt();
		this.location = source.readString();
		this.profileUrl = source.readString();
		this.profile = source.readString();
		this.patrol = source.readString();
		this.rating = source.readInt();
		this.myAcount = source.readString();
		this.newArrivalTweet = source.readString();
		this.newArrivalMention = source.readString();
		this.newArrivalDm = source.readString();
		this.lastTweet = source.readString();
		this.lang = source.readString();
	}

	/**
	 * Builds an unsaved record from a twitter4j User: rowId stays 0, dates pass through
	 * DateFormats.formatIso, and the app-side fields get starting values, with patrol and the
	 * three newArrival flags set to "false" and rating to 1.
	 */
	public UserData(final User user) {
		this.userId = user.getId();
		this.profileImageUrl = user.getProfileImageURL();
		this.biggerProfileImageUrl = user.getBiggerProfileImageURL();
		this.originalProfileImageUrl = user.getOriginalProfileImageURL();
		this.profileBannerUrl = user.getProfileBannerURL();
		this.profileName = user.getName();
		this.screenName = user.getScreenName();
		setProtect(user.isProtected());
		this.profile = user.getDescription();
		this.createDate = DateFormats.formatIso(user.getCreatedAt());
		// A user may arrive without an embedded latest status; then the last-tweet fields are
		// cleared to 0L and null instead of dereferencing it.
		if (user.getStatus() == null) {
			this.lastTweetId = 0L;
			this.lastTweetDate = null;
			this.lastTweet = null;
		} else {
			this.lastTweetId = user.getStatus().getId();
			this.lastTweetDate = DateFormats.formatIso(user.getStatus().getCreatedAt());
			this.lastTweet = user.getStatus().getText();
		}

		this.statusCount = user.getStatusesCount();
		this.friendsCount = user.getFriendsCount();
		this.followersCount = user.getFollowersCount();
		this.listedCount = user.getListedCount();
		this.location = user.getLocation();
		this.profileUrl = user.getURLEntity().getExpandedURL();
		this.patrol = "false";
		this.rating = 1;
		// Must run after userId is assigned above, because the access-token lookup uses
		// this.userId.
		setMyAcount(TwitterClients.hasAccessToken(this.userId));
		this.newArrivalTweet = "false";
		this.newArrivalMention = "false";
		this.newArrivalDm = "false";
		this.lang = user.getLang();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(this.rowId);
		dest.writeLong(this.userId);
		dest.writeString(this.profileImageUrl);
		dest.writeString(this.biggerProfileImageUrl);
		dest.writeString(this.originalProfileImageUrl);
		dest.writeString(this.profileBannerUrl);
		dest.writeString(this.profileName);
		dest.writeString(this.screenName);
		dest.writeString(this.protect);
		dest.writeString(this.createDate);
		dest.writeLong(this.lastTweetId);
		dest.writeString(this.lastTweetDate);
		dest.writeInt(this.statusCount);
		dest.writeInt(this.friendsCount);
		dest.writeInt(this.followersCount);
		dest.writeInt(this.listedCount);
		dest.writeString(this.location);
		dest.writeString(this.profileUrl);
		dest.writeString(this.profile);
		dest.writeString(this.patrol);
		dest.writeInt(this.rating);
		dest.writeString(this.myAcount);
		dest.writeString(this.newArrivalTweet);
		dest.writeString(this.newArrivalMention);
		dest.writeString(this.newArrivalDm);
		dest.writeString(this.lastTweet);
		dest.writeString(this.lang);
	}

	/**
	 * Comma-separated dump for logging in its own field order, for example screenName before
	 * profileName. The three profile image URLs are left out, the profileBannerURL, profileUrl and
	 * profile labels carry a space after "=", null fields print as "null", and the string ends
	 * with ", ".
	 */
	public String toLogString() {
		String temp = "";

		temp += "_id=" + String.valueOf(this.rowId) + ", ";
		temp += "screenName=" + this.screenName + ", ";
		temp += "profileName=" + this.profileName + ", ";
		temp += "userId=" + String.valueOf(this.userId) + ", ";
		temp += "protect=" + this.protect + ", ";
		temp += "createDate=" + this.createDate + ", ";
		temp += "lastTweetId=" + String.valueOf(this.lastTweetId) + ", ";
		temp += "lastTweetDate=" + this.lastTweetDate + ", ";
		temp += "lastTweet=" + this.lastTweet + ", ";
		temp += "statusCount=" + String.valueOf(this.statusCount) + ", ";
		temp += "friendsCount=" + String.valueOf(this.friendsCount) + ", ";
		temp += "followersCount=" + String.valueOf(this.followersCount) + ", ";
		temp += "listedCount=" + String.valueOf(this.listedCount) + ", ";
		temp += "location=" + this.location + ", ";
		temp += "profileBannerURL= " + this.profileBannerUrl + ", ";
		temp += "profileUrl= " + this.profileUrl + ", ";
		temp += "profile= " + this.profile + ", ";
		temp += "patrol=" + this.patrol + ", ";
		temp += "rating=" + String.valueOf(this.rating) + ", ";
		temp += "myAcount=" + this.myAcount + ", ";
		temp += "newArrivalTweet=" + this.newArrivalTweet + ", ";
		temp += "newArrivalMention=" + this.newArrivalMention + ", ";
		temp += "newArrivalDM=" + this.newArrivalDm + ", ";
		temp += "lang=" + this.lang + ", ";

		return temp;
	}

	/**
	 * Compares against a local "true" literal; equals is case-sensitive, so null, "false" or
	 * "TRUE" all yield false.
	 */
	public boolean isProtect() {
		final String TRUE_VALUE = "true";

		return TRUE_VALUE.equals(this.protect);
	}

	/**
	 * Called by the User constructor, so records built from twitter4j always hold "true" or
	 * "false" here.
	 */
	public void setProtect(final boolean isProtect) {
		if (isProtect) {
			this.protect = "true";
		} else {
			this.protect = "false";
		}
	}

	/**
	 * Only exactly "true" counts; since the User constructor seeds "false", a freshly converted
	 * user reports false until setPatrol(true) is called.
	 */
	public boolean isPatrol() {
		final String TRUE_VALUE = "true";

		return TRUE_VALUE.equals(this.patrol);
	}

	public void setPatrol(final boolean isPatrol) {
		if (isPatrol) {
			this.patrol = "true";
		} else {
			this.patrol = "false";
		}
	}

	public boolean isMyAcount() {
		final String TRUE_VALUE = "true";

		return TRUE_VALUE.equals(this.myAcount);
	}

	/**
	 * Receives the result of TwitterClients.hasAccessToken in the User constructor and stores the
	 * matching literal.
	 */
	public void setMyAcount(final boolean isMyAcount) {
		if (isMyAcount) {
			this.myAcount = "true";
		} else {
			this.myAcount = "false";
		}
	}

	public boolean isNewArrivalTweet() {
		final String TRUE_VALUE = "true";

		return TRUE_VALUE.equals(this.newArrivalTweet);
	}

	/**
	 * Each newArrival setter writes only its own field; the tweet, mention and dm flags are
	 * independent of one another.
	 */
	public void setNewArrivalTweet(final boolean newArrivalTweet) {
		if (newArrivalTweet) {
			this.newArrivalTweet = "true";
		} else {
			this.newArrivalTweet = "false";
		}
	}

	public boolean isNewArrivalMention() {
		final String TRUE_VALUE = "true";

		return TRUE_VALUE.equals(this.newArrivalMention);
	}

	public void setNewArrivalMention(final boolean newArrivalMention) {
		if (newArrivalMention) {
			this.newArrivalMention = "true";
		} else {
			this.newArrivalMention = "false";
		}
	}

	public boolean isNewArrivalDm() {
		final String TRUE_VALUE = "true";

		return TRUE_VALUE.equals(this.newArrivalDm);
	}

	public void setNewArrivalDm(final boolean newArrivalDm) {
		if (newArrivalDm) {
			this.newArrivalDm = "true";
		} else {
			this.newArrivalDm = "false";
		}
	}

	/**
	 * Parcelable requires a public static field named CREATOR; the platform uses it to rebuild
	 * UserData objects from parcels.
	 */
	public static final Parcelable.Creator<UserData> CREATOR = new UserDataCreator();

}
