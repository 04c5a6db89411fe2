/*
 * Holds one row of appended tweet data and moves it between a database Cursor, an Android Parcel
 * and a log string. A row is read from a Cursor by column position, so a query must return columns
 * in this order: id, kindKey, tweetId, type, index, userId, profileName, screenName,
 * userMiniProfileImageUrl, expandedUrl, thumbnailUrl, largeImageUrl, hashtag, directUrl.
 * writeToParcel and the Parcel constructor must keep one field order. A Parcel carries no field
 * names, so a mismatch shifts every later value into the wrong field.
 */
package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Data class to access appended tweet data.
 */
public final class AppendedData implements Parcelable {

    public int id;
    public String kindKey;
    public long tweetId;
    public String type;
    public int index;
    public long userId;
    public String profileName;
    public String screenName;
    public String userMiniProfileImageUrl;
    public String expandedUrl;
    public String thumbnailUrl;
    public String largeImageUrl;
    public String hashtag;
    public String directUrl;

    /**
     * Leaves every field at its default, 0 for numbers and null for strings, so the caller can
     * fill the fields one by one.
     */
    public AppendedData() {
    }

    /**
     * Reads positions 0 to 13 without looking up column names. A projection that reorders columns
     * puts values in the wrong fields. A projection that drops a column makes a later index fail.
     */
    public AppendedData(final Cursor cursor) {
        this.id = cursor.getInt(0);
        this.kindKey = cursor.getString(1);
        this.tweetId = cursor.getLong(2);
        this.type = cursor.getString(3);
        this.index = cursor.getInt(4);
        this.userId = cursor.getLong(5);
        this.profileName = cursor.getString(6);
        this.screenName = cursor.getString(7);
        this.userMiniProfileImageUrl = cursor.getString(8);
        this.expandedUrl = cursor.getString(9);
        this.thumbnailUrl = cursor.getString(10);
        this.largeImageUrl = cursor.getString(11);
        this.hashtag = cursor.getString(12);
        this.directUrl = cursor.getString(13);
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, string, long, string, int, long, then
     * eight strings ending with hashtag and directUrl.
     */
    public AppendedData(final Parcel source) {
        this.id = source.readInt();
        this.kindKey = source.readString();
        this.tweetId = source.readLong();
        this.type = source.readString();
        this.index = source.readInt();
        this.userId = source.readLong();
        this.profileName = source.readString();
        this.screenName = source.readString();
        this.userMiniProfileImageUrl = source.readString();
        this.expandedUrl = source.readString();
        this.thumbnailUrl = source.readString();
        this.largeImageUrl = source.readString();
        this.hashtag = source.readString();
        this.directUrl = source.readString();
    }

    /**
     * Builds a one-line dump for logging. The type field is labelled kind, index is labelled
     * sequence, directUrl is printed before hashtag, and the result ends with a trailing
     * separator.
     */
    public String toDebugString() {
        String info = "";
        info += "_id=" + String.valueOf(this.id) + ", ";
        info += "kindKey=" + this.kindKey + ", ";
        info += "tweetId=" + String.valueOf(this.tweetId) + ", ";
        info += "kind=" + this.type + ",";
        info += "sequence=" + String.valueOf(this.index) + ", ";
        info += "userId=" + String.valueOf(this.userId) + ", ";
        info += "profileName=" + this.profileName + ",";
        info += "screenName=" + this.screenName + ", ";
        info += "profileImageUrl=" + this.userMiniProfileImageUrl + ", ";
        info += "expandedUrl=" + this.expandedUrl + ", ";
        info += "thumbnailUrl=" + this.thumbnailUrl + ", ";
        info += "largeImageUrl=" + this.largeImageUrl + ", ";
        info += "directUrl=" + this.directUrl + ", ";
        info += "hashtag=" + this.hashtag + ", ";
        return info;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract the Parcel constructor reads back. A field added to one
     * side must be added at the same position on the other.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.kindKey);
        dest.writeLong(this.tweetId);
        dest.writeString(this.type);
        dest.writeInt(this.index);
        dest.writeLong(this.userId);
        dest.writeString(this.profileName);
        dest.writeString(this.screenName);
        dest.writeString(this.userMiniProfileImageUrl);
        dest.writeString(this.expandedUrl);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.largeImageUrl);
        dest.writeString(this.hashtag);
        dest.writeString(this.directUrl);
    }

    /**
     * Android finds this static field by its name when it rebuilds instances on the receiving side
     * of a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new AppendedDataCreator();
}
