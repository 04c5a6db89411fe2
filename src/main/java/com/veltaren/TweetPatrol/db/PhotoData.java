/*
 * Keeps one stored photo of a tweet: tweet and user ids, a screen name, a sequence number, three
 * image URLs and a favorite flag. It is built from a Cursor row, from a Parcel that writeToParcel
 * filled, or from a tweet row together with one of its images. toDebugString lists every field for
 * logging.
 */
package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.veltaren.TweetPatrol.Row.AppendedImage;
import com.veltaren.TweetPatrol.Row.TweetRow;

/**
 * The Data class to access photo data.
 */
public final class PhotoData implements Parcelable {

    public int id;
    public long tweetId;
    public long userId;
    public String screenName;
    public int sequence;
    public String thumbnailUrl;
    public String largeImageUrl;
    public String directUrl;
    public int favorite;

    public PhotoData() {
    }

    /**
     * Copies the row's ids and screen name and the image's three URLs; favorite starts at 0, and
     * id keeps its default 0 because only the Cursor and Parcel constructors set it. sequence is
     * stored as passed, with no check.
     */
    public PhotoData(final TweetRow row, final int sequence, final AppendedImage image) {
        this.tweetId = row.tweetId;
        this.userId = row.userId;
        this.screenName = row.screenName;
        this.sequence = sequence;
        this.thumbnailUrl = image.thumbnailUrl;
        this.largeImageUrl = image.largeImageUrl;
        this.directUrl = image.directUrl;
        this.favorite = 0;
    }

    /**
     * Reads nine columns by position, from 0 (id) to 8 (favorite), in the order the fields are
     * declared, so the projection must list them that way.
     */
    public PhotoData(final Cursor cursor) {
        this.id = cursor.getInt(0);
        this.tweetId = cursor.getLong(1);
        this.userId = cursor.getLong(2);
        this.screenName = cursor.getString(3);
        this.sequence = cursor.getInt(4);
        this.thumbnailUrl = cursor.getString(5);
        this.largeImageUrl = cursor.getString(6);
        this.directUrl = cursor.getString(7);
        this.favorite = cursor.getInt(8);
    }

    /**
     * Must stay in step with writeToParcel: three ints, two longs and four strings are read in the
     * same interleaved order.
     */
    public PhotoData(final Parcel source) {
        this.id = source.readInt();
        this.tweetId = source.readLong();
        this.userId = source.readLong();
        this.screenName = source.readString();
        this.sequence = source.readInt();
        this.thumbnailUrl = source.readString();
        this.largeImageUrl = source.readString();
        this.directUrl = source.readString();
        this.favorite = source.readInt();
    }

    /**
     * Each field is followed by ", ", so the string ends with a trailing separator.
     */
    public String toDebugString() {
        String info = "";
        info += "_id=" + String.valueOf(this.id) + ", ";
        info += "tweetId=" + this.tweetId + ", ";
        info += "userId=" + this.userId + ", ";
        info += "screenName=" + this.screenName + ", ";
        info += "sequence=" + this.sequence + ", ";
        info += "thumbnailUrl=" + this.thumbnailUrl + ", ";
        info += "largeImageUrl=" + this.largeImageUrl + ", ";
        info += "directUrl=" + this.directUrl + ", ";
        info += "favorite=" + this.favorite + ", ";
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeLong(this.tweetId);
        dest.writeLong(this.userId);
        dest.writeString(this.screenName);
        dest.writeInt(this.sequence);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.largeImageUrl);
        dest.writeString(this.directUrl);
        dest.writeInt(this.favorite);
    }

    public static final Parcelable.Creator CREATOR = new PhotoDataCreator();
}
