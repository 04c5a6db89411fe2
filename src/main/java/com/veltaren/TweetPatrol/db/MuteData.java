/*
 * Keeps one mute row, a user id plus two 0/1 integers, and converts it to and from a two-element
 * boolean array. isChanged compares the stored values with edited flags.
 */
package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Data class to access mute data (flags[0] = tweet, flags[1] = retweet).
 */
public final class MuteData implements Parcelable {

    public int id;
    public long userId;
    public int tweet;
    public int retweet;

    public MuteData() {
    }

    /**
     * id stays 0 here; only the Cursor and Parcel constructors set it.
     */
    public MuteData(final long userId, final boolean[] flags) {
        this.userId = userId;
        setFlags(flags);
    }

    public MuteData(final Cursor cursor) {
        this.id = cursor.getInt(0);
        this.userId = cursor.getLong(1);
        this.tweet = cursor.getInt(2);
        this.retweet = cursor.getInt(3);
    }

    public MuteData(final Parcel source) {
        this.id = source.readInt();
        this.userId = source.readLong();
        this.tweet = source.readInt();
        this.retweet = source.readInt();
    }

    /**
     * Only exactly 1 counts as muted; any other stored value, such as 2, reads as false.
     */
    public boolean isTweet() {
        return this.tweet == 1;
    }

    public boolean isRetweet() {
        return this.retweet == 1;
    }

    /**
     * Example: with tweet=1 and retweet=0, the flags {true, true} match for tweet and differ for
     * retweet, so the result is true. flags needs at least two elements.
     */
    public boolean isChanged(final boolean[] flags) {
        return isTweet() != flags[0] || isRetweet() != flags[1];
    }

    public void setFlags(final boolean[] flags) {
        this.tweet = flags[0] ? 1 : 0;
        this.retweet = flags[1] ? 1 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeLong(this.userId);
        dest.writeInt(this.tweet);
        dest.writeInt(this.retweet);
    }

    public static final Parcelable.Creator CREATOR = new MuteDataCreator();
}
