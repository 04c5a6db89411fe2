/*
 * Holds one trend word with its location id and row id. An entry is built from caller values, from
 * a cursor row, or from a Parcel, and it is written back to a Parcel in the same order that the
 * Parcel constructor reads.
 */
package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Trend情報のデータ
 */
public final class TrendData implements Parcelable {

	public int id;
	public String trendWord;
	public int locationId;

	public TrendData(String trendWord, int locationId) {
		this.trendWord = trendWord;
		this.locationId = locationId;
	}

	/**
	 * Reads columns by position: id, then trendWord, then locationId.
	 */
	public TrendData(Cursor cursor) {
		this.id = cursor.getInt(0);
		this.trendWord = cursor.getString(1);
		this.locationId = cursor.getInt(2);
	}

	public TrendData(Parcel source) {
		this.id = source.readInt();
		this.trendWord = source.readString();
		this.locationId = source.readInt();
	}

	public String describe() {
		return "_id=" + id + ", trendWord=" + trendWord + ", locationId=" + locationId;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Must mirror the Parcel constructor's read order: int, String, int.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(trendWord);
		dest.writeInt(locationId);
	}

	public static final Parcelable.Creator CREATOR = new TrendDataCreator();
}
