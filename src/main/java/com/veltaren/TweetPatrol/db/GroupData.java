/*
 * Keeps one row of the group table in public fields and moves it between components as a
 * Parcelable. A row is loaded from a Cursor by column position or rebuilt from a Parcel that
 * writeToParcel filled. toDebugString lists every field for logging.
 */
package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Data class to access group data.
 * A group is one header row (userId=0, groupName set) and one row per member, sharing groupId.
 */
public final class GroupData implements Parcelable {

    public int id;
    public int groupId;
    public String groupName;
    public long userId;
    public String profileName;
    public String screenName;
    public String profileImageUrl;

    /**
     * Every field keeps its Java default (0 or null), for callers that fill the fields one at a
     * time.
     */
    public GroupData() {
    }

    /**
     * Reads columns by position, not by name, so the projection must list id, groupId, groupName,
     * userId, profileName, screenName and profileImageUrl in exactly this order. The cursor must
     * already be on a row.
     */
    public GroupData(final Cursor cursor) {
        this.id = cursor.getInt(0);
        this.groupId = cursor.getInt(1);
        this.groupName = cursor.getString(2);
        this.userId = cursor.getLong(3);
        this.profileName = cursor.getString(4);
        this.screenName = cursor.getString(5);
        this.profileImageUrl = cursor.getString(6);
    }

    /**
     * Reads fields with the same types and in the same order that writeToParcel writes them; if
     * one side changes without the other, every later field is read out of place.
     */
    public GroupData(final Parcel source) {
        this.id = source.readInt();
        this.groupId = source.readInt();
        this.groupName = source.readString();
        this.userId = source.readLong();
        this.profileName = source.readString();
        this.screenName = source.readString();
        this.profileImageUrl = source.readString();
    }

    /**
     * Each field is followed by ", ", so the result ends with a trailing separator.
     */
    public String toDebugString() {
        String info = "";
        info += "_id=" + String.valueOf(this.id) + ", ";
        info += "groupId=" + this.groupId + ", ";
        info += "groupName=" + this.groupName + ", ";
        info += "userId=" + this.userId + ", ";
        info += "profileName=" + this.profileName + ", ";
        info += "screenName=" + this.screenName + ", ";
        info += "profileImageUrl=" + this.profileImageUrl + ", ";
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.groupId);
        dest.writeString(this.groupName);
        dest.writeLong(this.userId);
        dest.writeString(this.profileName);
        dest.writeString(this.screenName);
        dest.writeString(this.profileImageUrl);
    }

    public static final Parcelable.Creator CREATOR = new GroupDataCreator();
}
