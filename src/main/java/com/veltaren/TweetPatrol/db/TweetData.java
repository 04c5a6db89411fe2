/*
 * Holds one stored tweet row as public mutable fields and moves it between a database Cursor, an
 * Android Parcel and a log string. The Cursor constructor reads columns by position, while the
 * Parcel constructor and writeToParcel must walk the fields in the same order and with the same
 * types, so a new field has to be added to all three places together. Flag-like fields such as
 * protect, retweet and favorited are kept as the strings TRUE_VALUE or FALSE_VALUE, and each
 * boolean accessor pair converts between those strings and Java booleans.
 */
package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public final class TweetData implements Parcelable {

	/**
	 * Every is/set flag pair below uses these two: setters store these exact objects and getters
	 * compare with equals, so the match is case-sensitive and a stored "TRUE" reads as false.
	 */
	public static String TRUE_VALUE="true";
	public static String FALSE_VALUE="false";

	/**
	 * Row id from column 0 and the first value in the parcel; it is the only int field and is
	 * parceled with writeInt/readInt, so its type must match on both sides.
	 */
	public int rowId;
	public String kindKey;
	public long tweetId;
	public long userId;
	public String profileName;
	public String screenName;
	/**
	 * Holds TRUE_VALUE, FALSE_VALUE or whatever text the database row contained, possibly null;
	 * read it through isProtected rather than comparing the string directly.
	 */
	public String protect;
	public String tweetDate;
	public String tweetDateFormat;
	public String source;
	public String clientDeveloper;
	public String tweet;
	public String profileImageURL;
	public String biggerProfileImageURL;
	public String originalProfileImageURL;
	public String retweet;
	public String geoEnabled;
	public String latitude;
	public String longitude;
	public String placeFullName;
	public long inReplyToStatusId;
	public long retweetCount;
	public long retweetTweetId;
	public long retweetUserId;
	public String retweetProfileName;
	public String retweetScreenName;
	public String retweetProfileImageURL;
	public String duringLine;
	public String dmLine;
	public String favorited;
	public long currentUserRetweetId;
	public String retweetedByMe;
	public String sendMe;
	public long acountUserId;
	public String lang;

	public TweetData() {
		// Empty
	}

	/**
	 * Fills the fields from the cursor's current row by fixed column index 0 to 34, so the cursor
	 * must be positioned on a row and its projection must list the columns in exactly this order.
	 * A reordered projection puts values into the wrong fields, and one with fewer than 35 columns
	 * fails on the first missing index.
	 */
	public TweetData(final Cursor cursor) {
		this.rowId = cursor.getInt(0);
		this.kindKey = cursor.getString(1);
		this.tweetId = cursor.getLong(2);
		this.userId = cursor.getLong(3);
		this.profileName = cursor.getString(4);
		this.screenName = cursor.getString(5);
		this.protect = cursor.getString(6);
		this.tweetDate = cursor.getString(7);
		this.tweetDateFormat = cursor.getString(8);
		this.source = cursor.getString(9);
		this.clientDeveloper = cursor.getString(10);
		this.tweet = cursor.getString(11);
		this.profileImageURL = cursor.getString(12);
		this.biggerProfileImageURL = cursor.getString(13);
		this.originalProfileImageURL = cursor.getString(14);
		this.retweet = cursor.getString(15);
		this.geoEnabled = cursor.getString(16);
		this.latitude = cursor.getString(17);
		this.longitude = cursor.getString(18);
		this.placeFullName = cursor.getString(19);
		// Long and string reads alternate from here on; each index must keep the read type of the
		// column stored at that position, for example 20 to 23 are read as longs.
		this.inReplyToStatusId = cursor.getLong(20);
		this.retweetCount = cursor.getLong(21);
		this.retweetTweetId = cursor.getLong(22);
		this.retweetUserId = cursor.getLong(23);
		this.retweetProfileName = cursor.getString(24);
		this.retweetScreenName = cursor.getString(25);
		this.retweetProfileImageURL = cursor.getString(26);
		this.duringLine = cursor.getString(27);
		this.dmLine = cursor.getString(28);
		this.favorited = cursor.getString(29);
		this.currentUserRetweetId = cursor.getLong(30);
		this.retweetedByMe = cursor.getString(31);
		this.sendMe = cursor.getString(32);
		this.acountUserId = cursor.getLong(33);
		this.lang = cursor.getString(34);
	}

	/**
	 * Reads the parcel in exactly the order writeToParcel writes it: int rowId, then the string
	 * and long fields one by one. Parcel data carries no field names, so swapping two reads of the
	 * same type silently swaps their values, and a type mismatch shifts every later read.
	 */
	public TweetData(final Parcel source) {
		this.rowId = source.readInt();
		this.kindKey = source.readString();
		this.tweetId = source.readLong();
		this.userId = source.readLong();
		this.profileName = source.readString();
		this.screenName = source.readString();
		this.protect = source.readString();
		this.tweetDate = source.readString();
		this.tweetDateFormat = source.readString();
		// The bare name source is the Parcel parameter, while this.source is the tweet field being
		// filled.
		this.source = source.readString();
		this.clientDeveloper = source.readString();
		this.tweet = source.readString();
		this.profileImageURL = source.readString();
		this.biggerProfileImageURL = source.readString();
		this.originalProfileImageURL = source.readString();
		this.retweet = source.readString();
		this.geoEnabled = source.readString();
		this.latitude = source.readString();
		this.longitude = source.readString();
		this.placeFullName = source.readString();
		this.inReplyToStatusId = source.readLong();
		this.retweetCount = source.readLong();
		this.retweetTweetId = source.readLong();
		this.retweetUserId = source.readLong();
		this.retweetProfileName = source.readString();
		this.retweetScreenName = source.readString();
		this.retweetProfileImageURL = source.readString();
		this.duringLine = source.readString();
		this.dmLine = source.readString();
		this.favorited = source.readString();
		this.currentUserRetweetId = source.readLong();
		this.retweetedByMe = source.readString();
		this.sendMe = source.readString();
		this.acountUserId = source.readLong();
		this.lang = source.readString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(this.rowId);
		dest.writeString(this.kindKey);
		dest.writeLong(this.tweetId);
		dest.writeLong(this.userId);
		dest.writeString(this.profileName);
		dest.writeString(this.screenName);
		dest.writeString(this.protect);
		dest.writeString(this.tweetDate);
		dest.writeString(this.tweetDateFormat);
		dest.writeString(this.source);
		dest.writeString(this.clientDeveloper);
		dest.writeString(this.tweet);
		dest.writeString(this.profileImageURL);
		dest.writeString(this.biggerProfileImageURL);
		dest.writeString(this.originalProfileImageURL);
		dest.writeString(this.retweet);
		dest.writeString(this.geoEnabled);
		dest.writeString(this.latitude);
		dest.writeString(this.longitude);
		dest.writeString(this.placeFullName);
		dest.writeLong(this.inReplyToStatusId);
		dest.writeLong(this.retweetCount);
		dest.writeLong(this.retweetTweetId);
		dest.writeLong(this.retweetUserId);
		dest.writeString(this.retweetProfileName);
		dest.writeString(this.retweetScreenName);
		dest.writeString(this.retweetProfileImageURL);
		dest.writeString(this.duringLine);
		dest.writeString(this.dmLine);
		dest.writeString(this.favorited);
		dest.writeLong(this.currentUserRetweetId);
		dest.writeString(this.retweetedByMe);
		dest.writeString(this.sendMe);
		dest.writeLong(this.acountUserId);
		dest.writeString(this.lang);
	}

	/**
	 * Builds a comma-separated name=value dump for logging, labelling rowId as _id. The four
	 * profile image URL fields are left out, null fields print as "null", and the result ends with
	 * a trailing ", ".
	 */
	public String toLogString() {
		String temp = "";

		temp += "_id=" + String.valueOf(this.rowId) + ", ";
		temp += "kindKey=" + this.kindKey + ", ";
		temp += "tweetId=" + String.valueOf(this.tweetId) + ", ";
		temp += "userId=" + String.valueOf(this.userId) + ", ";
		temp += "profileName=" + this.profileName + ", ";
		temp += "screenName=" + this.screenName + ", ";
		temp += "protect=" + this.protect + ", ";
		temp += "tweetDate=" + this.tweetDate + ", ";
		temp += "tweetDateFormat=" + this.tweetDateFormat + ", ";
		temp += "source=" + this.source + ", ";
		temp += "clientDeveloper=" + this.clientDeveloper + ", ";
		temp += "tweet=" + this.tweet + ", ";
		temp += "retweet=" + this.retweet + ", ";
		temp += "geoEnabled=" + this.geoEnabled + ", ";
		temp += "latitude=" + this.latitude + ", ";
		temp += "longitude=" + this.longitude + ", ";
		temp += "placeFullName=" + this.placeFullName + ", ";
		temp += "inReplyToStatusId=" + this.inReplyToStatusId + ", ";
		temp += "retweetCount=" + String.valueOf(this.retweetCount) + ", ";
		temp += "retweetTweetId=" + String.valueOf(this.retweetTweetId) + ", ";
		temp += "retweetUserId=" + String.valueOf(this.retweetUserId) + ", ";
		temp += "retweetProfileName=" + this.retweetProfileName + ", ";
		temp += "retweetScreenName=" + this.retweetScreenName + ", ";
		temp += "duringLine=" + this.duringLine + ", ";
		temp += "dmLine=" + this.dmLine + ", ";
		temp += "favorited=" + this.favorited + ", ";
		temp += "currentUserRetweetId=" + String.valueOf(this.currentUserRetweetId) + ", ";
		temp += "retweetedByMe=" + this.retweetedByMe + ", ";
		temp += "sendMe=" + this.sendMe + ", ";
		temp += "acountUserId=" + String.valueOf(this.acountUserId) + ", ";
		temp += "lang=" + this.lang + ", ";

		return temp;
	}

	/**
	 * True only when protect equals TRUE_VALUE; null, FALSE_VALUE or any other text such as "1"
	 * gives false.
	 */
	public boolean isProtected() {
		return TRUE_VALUE.equals(this.protect);
	}

	/**
	 * Normalizes the field to one of the two shared constants, so a later isProtected call returns
	 * exactly isProtect.
	 */
	public void setProtected(final boolean isProtect) {
		if (isProtect) {
			this.protect = TRUE_VALUE;
		} else {
			this.protect = FALSE_VALUE;
		}
	}

	public boolean isFavorited() {
		return TRUE_VALUE.equals(this.favorited);
	}

	public void setFavorited(final boolean isFavorited) {
		if (isFavorited) {
			this.favorited = TRUE_VALUE;
		} else {
			this.favorited = FALSE_VALUE;
		}
	}

	public boolean isRetweetedByMe() {
		return TRUE_VALUE.equals(this.retweetedByMe);
	}

	public void setRetweetedByMe(final boolean retweetedByMe) {
		if (retweetedByMe) {
			this.retweetedByMe = TRUE_VALUE;
		} else {
			this.retweetedByMe = FALSE_VALUE;
		}
	}

	/**
	 * Reads only the retweet flag; retweetTweetId, retweetUserId and the other retweet fields are
	 * stored separately and are not consulted here.
	 */
	public boolean isRetweet() {
		return TRUE_VALUE.equals(this.retweet);
	}

	public void setRetweet(final boolean isRetweet) {
		if (isRetweet) {
			this.retweet = TRUE_VALUE;
		} else {
			this.retweet = FALSE_VALUE;
		}
	}

	public boolean isSendMe() {
		return TRUE_VALUE.equals(this.sendMe);
	}

	public void setSendMe(final boolean isSendMe) {
		if (isSendMe) {
			this.sendMe = TRUE_VALUE;
		} else {
			this.sendMe = FALSE_VALUE;
		}
	}

	public boolean isDuringLine() {
		return TRUE_VALUE.equals(this.duringLine);
	}

	/**
	 * Writes duringLine only; sendMe is left unchanged whatever the parameter is called.
	 */
	public void setDuringLine(final boolean isSendMe) {
		if (isSendMe) {
			this.duringLine = TRUE_VALUE;
		} else {
			this.duringLine = FALSE_VALUE;
		}
	}

	public boolean isDmLine() {
		return TRUE_VALUE.equals(this.dmLine);
	}

	public void setDmLine(final boolean isDmLine) {
		if (isDmLine) {
			this.dmLine = TRUE_VALUE;
		} else {
			this.dmLine = FALSE_VALUE;
		}
	}

	public boolean isGeoEnabled() {
		return TRUE_VALUE.equals(this.geoEnabled);
	}

	public void setGeoEnabled(final boolean isGeoEnabled) {
		if (isGeoEnabled) {
			this.geoEnabled = TRUE_VALUE;
		} else {
			this.geoEnabled = FALSE_VALUE;
		}
	}

	/**
	 * Parcelable requires a public static field named CREATOR; the platform uses it to rebuild
	 * TweetData objects from parcels.
	 */
	public static final Parcelable.Creator<TweetData> CREATOR = new TweetDataCreator();

}
