/*
 * Applies a location picked in the filtered dialog: it saves the location's id and name as the
 * trend location, shows the name in the trend page's label and sets the trend list refreshing.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TrendCountry;
import com.veltaren.TweetPatrol.Fragment.FilteredCountrySelectListener;
import com.veltaren.TweetPatrol.util.AppPreferences;

class FilteredCountrySelectHandler implements FilteredCountrySelectListener {

	final CountrySelectHandler handler;

	FilteredCountrySelectHandler(CountrySelectHandler countrySelectHandler) {
		handler = countrySelectHandler;
	}

	@Override
	public void onCountrySelected(TrendCountry country) {
		// Unlike the worldwide branch in CountrySelectHandler, the saved code is the location's
		// own id rather than the fixed 1.
		AppPreferences.saveInt(handler.loader.activity,
				"key_trend_location_code",
				country.locationId);
		AppPreferences.saveString(handler.loader.activity,
				"key_trend_location_name",
				country.countryName);
		String title = handler.loader.activity.getString(R.string.trend_location, country.countryName);
		handler.loader.trendFragment.locationText.setText(title);
		handler.loader.trendFragment.pullListView.setRefreshing(true);
	}
}
