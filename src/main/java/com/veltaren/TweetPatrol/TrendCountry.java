/*
 * Describes a place that trends can be fetched for, built from a twitter4j Location or from a
 * country code and name, and passes it between Android components as a Parcelable.
 */
package com.veltaren.TweetPatrol;

import android.os.Parcel;
import android.os.Parcelable;

import twitter4j.Location;

/**
 * A place that has trends: a country entry (code, name) or one of the locations (WOEID) inside it.
 * The country code "--" stands for the worldwide location (WOEID 1).
 */
public class TrendCountry implements Parcelable {

	public String countryCode;
	public String countryName;
	public String name;
	public int locationId;

	public TrendCountry(Location location) {
		this.countryCode = location.getCountryCode();
		this.countryName = location.getName();
		// countryName and name both take the location's own name, and locationId takes its WOEID.
		this.name = location.getName();
		this.locationId = location.getWoeid();
	}

	public TrendCountry(String countryCode, String countryName) {
		this.countryCode = countryCode;
		this.countryName = countryName;
		this.name = countryName;
		// Every code other than the worldwide one gets 0.
		this.locationId = "--".equals(countryCode) ? 1 : 0;
	}

	/**
	 * Reads in the same order as writeToParcel: three strings, then the int. The two orders must
	 * change together or the fields swap.
	 */
	public TrendCountry(Parcel source) {
		this.countryCode = source.readString();
		this.countryName = source.readString();
		this.name = source.readString();
		this.locationId = source.readInt();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(countryCode);
		dest.writeString(countryName);
		dest.writeString(name);
		dest.writeInt(locationId);
	}

	public static final Parcelable.Creator<TrendCountry> CREATOR = new Parcelable.Creator<TrendCountry>() {
		public TrendCountry createFromParcel(Parcel source) {
			return new TrendCountry(source);
		}

		public TrendCountry[] newArray(int size) {
			return new TrendCountry[size];
		}
	};
}
