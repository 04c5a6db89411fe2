/*
 * Keeps one notification row (id, key, time), read from a Cursor or a Parcel or built from a key
 * and a time. writeToParcel writes the fields in the same order the Parcel constructor reads them.
 */
package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The last notification shown under a key (column kindKey), with its time (column notifyTime).
 */
public final class NotificationData implements Parcelable {

    public int id;
    public String key;
    public String time;

    /**
     * id stays 0 here; only the Cursor and Parcel constructors set it.
     */
    public NotificationData(final String key, final String time) {
        this.key = key;
        this.time = time;
    }

    /**
     * Columns are read by position: 0 is id, 1 is key, 2 is time.
     */
    public NotificationData(final Cursor cursor) {
        this.id = cursor.getInt(0);
        this.key = cursor.getString(1);
        this.time = cursor.getString(2);
    }

    public NotificationData(final Parcel source) {
        this.id = source.readInt();
        this.key = source.readString();
        this.time = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.key);
        dest.writeString(this.time);
    }

    public static final Parcelable.Creator CREATOR = new NotificationDataCreator();
}
