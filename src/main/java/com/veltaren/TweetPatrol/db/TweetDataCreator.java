/*
 * Builds TweetData objects and arrays for Parcelable unmarshalling. The untyped Creator methods
 * createFromParcel and newArray pass the work to the typed read and array helpers.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * TweetDataのparcelableで必要なクラス
 */
class TweetDataCreator implements Parcelable.Creator {
	/**
	 * TweetDataのparcelableで必要
	 */
	public TweetData readTweetData(Parcel parcel) {
		// All field reading is left to TweetData's Parcel constructor, which must read fields in
		// the order TweetData writes them.
		TweetData tweetData = new TweetData(parcel);
		return tweetData;
	}

	/**
	 * TweetDataのparcelableで必要
	 */
	public TweetData[] newTweetDataArray(int size) {
		return new TweetData[size];
	}
	
	/**
	 * TweetDataのparcelableで必要
	 */
	public Object createFromParcel(Parcel parcel) {
		return readTweetData(parcel);
	}
	
	/**
	 * TweetDataのparcelableで必要
	 */
	public Object[] newArray(int size) {
		return newTweetDataArray(size);
	}
}
