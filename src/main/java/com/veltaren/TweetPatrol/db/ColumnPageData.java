/*
 * Holds one column page row: its position, its kind, its title and an enabled flag kept as text.
 * Values come in from a Cursor by column position 0 to 4 or from a Parcel in the same order, and
 * go back out through writeToParcel. A copy constructor duplicates an instance field by field.
 * setPageEnabled and isPageEnabled turn the text flag to and from a boolean.
 */
package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Data class to access column page data.
 */
public final class ColumnPageData implements Parcelable {

    public int id;
    public int pageIndex;
    public int pageKind;
    public String pageTitle;
    /**
     * Holds the text "true" or "false" when set through setPageEnabled. A value read from the
     * database may be anything, including null.
     */
    public String pageEnabled;

    public ColumnPageData() {
    }

    public ColumnPageData(final Cursor cursor) {
        this.id = cursor.getInt(0);
        this.pageIndex = cursor.getInt(1);
        this.pageKind = cursor.getInt(2);
        this.pageTitle = cursor.getString(3);
        this.pageEnabled = cursor.getString(4);
    }

    public ColumnPageData(final Parcel source) {
        this.id = source.readInt();
        this.pageIndex = source.readInt();
        this.pageKind = source.readInt();
        this.pageTitle = source.readString();
        this.pageEnabled = source.readString();
    }

    /**
     * Copies each field. Strings are immutable, so sharing them leaves the copy independent of the
     * source.
     */
    public ColumnPageData(final ColumnPageData data) {
        this.id = data.id;
        this.pageIndex = data.pageIndex;
        this.pageKind = data.pageKind;
        this.pageTitle = data.pageTitle;
        this.pageEnabled = data.pageEnabled;
    }

    /**
     * The pageTitle and pageEnabled entries end with a comma but no space, unlike the others.
     */
    public String toDebugString() {
        String info = "";
        info += "_id=" + String.valueOf(this.id) + ", ";
        info += "pageIndex=" + this.pageIndex + ", ";
        info += "pageKind=" + String.valueOf(this.pageKind) + ", ";
        info += "pageTitle=" + this.pageTitle + ",";
        info += "pageEnabled=" + this.pageEnabled + ",";
        return info;
    }

    /**
     * Stores the flag as text so it matches the string column read back by the Cursor constructor.
     */
    public void setPageEnabled(final boolean enabled) {
        if (enabled) {
            this.pageEnabled = "true";
        } else {
            this.pageEnabled = "false";
        }
    }

    /**
     * The comparison is exact and case-sensitive: "true" gives true, while "TRUE", "1" or null all
     * give false. Calling it on the literal avoids a null check.
     */
    public boolean isPageEnabled() {
        return "true".equals(this.pageEnabled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor: three ints, then title and enabled flag.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.pageKind);
        dest.writeString(this.pageTitle);
        dest.writeString(this.pageEnabled);
    }

    /**
     * Found by Android through its field name when an instance is read back from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ColumnPageDataCreator();
}
