/*
 * Holds one remembered keyword for input completion, with its row id, kind and last-use time. An
 * entry is built from caller values, from a database cursor row, or from a Parcel, and it is
 * written back to a Parcel in the same field order that the Parcel constructor reads.
 */
package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * キーワード入力の自動補完用データ
 * kindKey: 1 = filter stream keyword, 2 = user stream screen name, 3 = @mention
 */
public final class SuggestData implements Parcelable {

	/**
	 * Row id from the database; it stays 0 for entries built from caller values.
	 */
	public int id;
	public int kindKey;
	public long latestUsed;
	public String keyWord;

	public SuggestData(int kindKey, String keyWord) {
		// Stamps the entry with the current time in milliseconds as its last use.
		this(kindKey, Calendar.getInstance().getTimeInMillis(), keyWord);
	}

	public SuggestData(int kindKey, long latestUsed, String keyWord) {
		this.kindKey = kindKey;
		this.latestUsed = latestUsed;
		this.keyWord = keyWord;
	}

	/**
	 * Reads columns by position, so the cursor must list id, kindKey, latestUsed and keyWord in
	 * that order.
	 */
	public SuggestData(Cursor cursor) {
		this.id = cursor.getInt(0);
		this.kindKey = cursor.getInt(1);
		this.latestUsed = cursor.getLong(2);
		this.keyWord = cursor.getString(3);
	}

	public SuggestData(Parcel source) {
		this.id = source.readInt();
		this.kindKey = source.readInt();
		this.latestUsed = source.readLong();
		this.keyWord = source.readString();
	}

	public String describe() {
		return "_id=" + id + ", kindKey=" + kindKey + ", latestUsed=" + latestUsed + ", keyWord=" + keyWord;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The order and types must match the Parcel constructor, or the fields shift when the entry is
	 * read back.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(kindKey);
		dest.writeLong(latestUsed);
		dest.writeString(keyWord);
	}

	public static final Parcelable.Creator CREATOR = new SuggestDataCreator();
}
