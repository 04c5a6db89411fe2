package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Data class to access appended tweet data.
 */
public final class AppendedData implements Parcelable {

    public int id;
    public String usersKey;
    public long tweetId;
    public String kind;
    public int sequence;
    public long userId;
    public String profileName;
    public String screenName;
    public String profileImageUrl;
    public String expandedUrl;
    public String thumbnailUrl;
    public String largeImageUrl;
    public String hashtag;
    public String directUrl;

    public AppendedData() {
    }

    public AppendedData(final Cursor cursor) {
        this.id = cursor.getInt(0);
        this.usersKey = cursor.getString(1);
        this.tweetId = cursor.getLong(2);
        this.kind = cursor.getString(3);
        this.sequence = cursor.getInt(4);
        this.userId = cursor.getLong(5);
        this.profileName = cursor.getString(6);
        this.screenName = cursor.getString(7);
        this.profileImageUrl = cursor.getString(8);
        this.expandedUrl = cursor.getString(9);
        this.thumbnailUrl = cursor.getString(10);
        this.largeImageUrl = cursor.getString(11);
        this.hashtag = cursor.getString(12);
        this.directUrl = cursor.getString(13);
    }

    public AppendedData(final Parcel source) {
        this.id = source.readInt();
        this.usersKey = source.readString();
        this.tweetId = source.readLong();
        this.kind = source.readString();
        this.sequence = source.readInt();
        this.userId = source.readLong();
        this.profileName = source.readString();
        this.screenName = source.readString();
        this.profileImageUrl = source.readString();
        this.expandedUrl = source.readString();
        this.thumbnailUrl = source.readString();
        this.largeImageUrl = source.readString();
        this.hashtag = source.readString();
        this.directUrl = source.readString();
    }

    public String toDebugString() {
        String info = "";
        info += "_id=" + String.valueOf(this.id) + ", ";
        info += "usersKey=" + this.usersKey + ", ";
        info += "tweetId=" + String.valueOf(this.tweetId) + ", ";
        info += "kind=" + this.kind + ",";
        info += "sequence=" + String.valueOf(this.sequence) + ", ";
        info += "userId=" + String.valueOf(this.userId) + ", ";
        info += "profileName=" + this.profileName + ",";
        info += "screenName=" + this.screenName + ", ";
        info += "profileImageUrl=" + this.profileImageUrl + ", ";
        info += "expandedUrl=" + this.expandedUrl + ", ";
        info += "thumbnailUrl=" + this.thumbnailUrl + ", ";
        info += "largeImageUrl=" + this.largeImageUrl + ", ";
        info += "directUrl=" + this.directUrl + ", ";
        info += "hashtag=" + this.hashtag + ", ";
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.usersKey);
        dest.writeLong(this.tweetId);
        dest.writeString(this.kind);
        dest.writeInt(this.sequence);
        dest.writeLong(this.userId);
        dest.writeString(this.profileName);
        dest.writeString(this.screenName);
        dest.writeString(this.profileImageUrl);
        dest.writeString(this.expandedUrl);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.largeImageUrl);
        dest.writeString(this.hashtag);
        dest.writeString(this.directUrl);
    }

    public static final Parcelable.Creator CREATOR = new AppendedDataCreator();
}
