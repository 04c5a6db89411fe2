/*
 * Builds TrendData objects and arrays for Parcelable unmarshalling. The untyped Creator methods
 * createFromParcel and newArray pass the work to the typed read and array helpers.
 */
package com.veltaren.TweetPatrol.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * TrendDataのParcelable用
 */
class TrendDataCreator implements Parcelable.Creator {
	/**
	 * TrendDataのParcelable用
	 */
	public TrendData readTrendData(Parcel parcel) {
		// All field reading is left to TrendData's Parcel constructor, which must read fields in
		// the order TrendData writes them.
		TrendData trendData = new TrendData(parcel);
		return trendData;
	}

	/**
	 * TrendDataのParcelable用
	 */
	public TrendData[] newTrendDataArray(int size) {
		return new TrendData[size];
	}
	
	/**
	 * TrendDataのParcelable用
	 */
	public Object createFromParcel(Parcel parcel) {
		return readTrendData(parcel);
	}
	
	/**
	 * TrendDataのParcelable用
	 */
	public Object[] newArray(int size) {
		return newTrendDataArray(size);
	}
}
