package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Data class to access color label data.
 */
public final class ColorLabelData implements Parcelable {

    public int id;
    public long userId;
    public int colorId;

    /**
     * Leaves id at 0. Only a row read back from the table carries a real id.
     */
    public ColorLabelData(final long userId, final int colorId) {
        this.userId = userId;
        this.colorId = colorId;
    }

    /**
     * Columns 0, 1 and 2 map to id, userId and colorId, so the projection must keep that order.
     */
    public ColorLabelData(final Cursor cursor) {
        this.id = cursor.getInt(0);
        this.userId = cursor.getLong(1);
        this.colorId = cursor.getInt(2);
    }

    /**
     * Must read int, long, int in the order writeToParcel writes them.
     */
    public ColorLabelData(final Parcel source) {
        this.id = source.readInt();
        this.userId = source.readLong();
        this.colorId = source.readInt();
    }

    public String toDebugString() {
        String info = "";
        info += "_id=" + String.valueOf(this.id) + ", ";
        info += "userId=" + this.userId + ", ";
        info += "colorId=" + this.colorId + ", ";
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeLong(this.userId);
        dest.writeInt(this.colorId);
    }

    public static final Parcelable.Creator CREATOR = new ColorLabelDataCreator();
}
