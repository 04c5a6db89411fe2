/*
 * Fetches every location that has trends in the background and builds two lists from them: all
 * locations, and one entry per country code. When the task finishes and at least one country was
 * collected, it opens a country dialog. CountrySelectHandler handles the pick made there and reads
 * this loader's fields back. doInBackground only delegates to loadCountries.
 */
package com.veltaren.TweetPatrol.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Fragment.CountryListDialog;
import com.veltaren.TweetPatrol.TrendCountry;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import twitter4j.Location;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TrendCountryLoader extends ProgressTask {

	private Twitter twitter;
	ArrayList countries = new ArrayList();
	/**
	 * Every fetched location, including the worldwide one; CountrySelectHandler passes this list
	 * to the second dialog.
	 */
	ArrayList allLocations = new ArrayList();
	final TrendFragment trendFragment;
	Activity activity;
	ResponseList availableTrends;

	public TrendCountryLoader(TrendFragment aTrendFragment, Context context,
			Twitter aTwitter) {
		super(context, R.string.getting);

		trendFragment = aTrendFragment;

		activity = (Activity) context;
		twitter = aTwitter;
	}

	protected Boolean loadCountries(Void... params) {
		AppLog.debug(TrendFragment.TAG, "doInBackground start");
		try {
			availableTrends = twitter.getAvailableTrends();
			HashMap map = new HashMap();
			// Keying by country code folds several locations in one country into a single entry,
			// and the last name put for a code wins.
			for (Location location : (ResponseList<Location>) availableTrends) {
				// WOEID 1 is the worldwide location, stored under the "--" code
				if (location.getWoeid() == 1) {
					map.put("--", location.getName());
				} else {
					map.put(location.getCountryCode(), location.getCountryName());
				}
				TrendCountry trendCountry = new TrendCountry(location);
				allLocations.add(trendCountry);
			}
			for (String code : (Set<String>) map.keySet()) {
				// Null codes are dropped from the country list, but those locations stay in
				// allLocations.
				if (code != null) {
					String name = (String) map.get(code);
					TrendCountry trendCountry = new TrendCountry(code, name);
					// The order follows HashMap iteration, so the country list is not sorted.
					countries.add(trendCountry);
				}
			}
			for (TrendCountry item : (ArrayList<TrendCountry>) countries) {
				AppLog.debug(TrendFragment.TAG,"countryList: " + item.countryCode + " / "+ item.countryName);
			}
		} catch (TwitterException e) {
			// A failed request keeps whatever was gathered so far. The method still returns true,
			// and finishTask skips the dialog when no country was collected.
			e.printStackTrace();
		}

		return true;
	}

	@Override
	protected void finishTask(Boolean result) {
		AppLog.debug(TrendFragment.TAG, "onPostExecute start");
		super.finishTask(result);
		if (result && countries.size() != 0) {
			Bundle bundle = new Bundle();
			bundle.putString("title",
					activity.getString(R.string.title_select_country));
			bundle.putString("description",
					activity.getString(R.string.country_select_description));
			bundle.putParcelableArrayList("list", countries);
			CountryListDialog dialog = new CountryListDialog();
			dialog.setArguments(bundle);
			dialog.setListener(new CountrySelectHandler(this));
			dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "SelectAcountDialog");
		}
	}

	@Override
	protected Boolean doInBackground(
			Void... args) {
		return loadCountries((Void[]) args);
	}

}
