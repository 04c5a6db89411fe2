/*
 * Handles a pick in the country dialog. The worldwide entry is saved as the trend location and
 * shown on the trend page straight away. Any other country opens a second dialog over every
 * fetched location, and FilteredCountrySelectHandler handles the pick made there. Both paths reach
 * the activity, the location list and the trend fragment through the shared loader.
 */
package com.veltaren.TweetPatrol.page;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TrendCountry;
import com.veltaren.TweetPatrol.Fragment.CountrySelectListener;
import com.veltaren.TweetPatrol.Fragment.FilteredCountryDialog;
import com.veltaren.TweetPatrol.util.AppPreferences;

class CountrySelectHandler implements CountrySelectListener {
    final TrendCountryLoader loader;

    CountrySelectHandler(TrendCountryLoader aTrendCountryLoader) {
        loader = aTrendCountryLoader;
    }

    @Override
    public void onCountrySelected(TrendCountry country) {
        // TrendCountryLoader gives the WOEID 1 worldwide location the "--" code, so 1 is saved as
        // the location code here.
        if (country.countryCode.equals("--")) {
            AppPreferences.saveInt(loader.activity,
                    "key_trend_location_code", 1);
            AppPreferences.saveString(loader.activity,
                    "key_trend_location_name", country.countryName);
            String title = loader.activity.getString(R.string.trend_location,
                    country.countryName);
            loader.trendFragment.locationText.setText(title);
            loader.trendFragment.pullListView.setRefreshing(true);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("title",
                    loader.activity.getString(R.string.title_select_location));
            bundle.putString("description", loader.activity
                    .getString(R.string.location_select_description));
            // The full location list, not the per-country list, goes to the second dialog,
            // together with the picked country's code under "code".
            bundle.putParcelableArrayList("list", loader.allLocations);
            bundle.putString("code", country.countryCode);
            FilteredCountryDialog aFilteredCountryDialog = new FilteredCountryDialog();
            aFilteredCountryDialog.setArguments(bundle);
            aFilteredCountryDialog
                    .setListener(new FilteredCountrySelectHandler(this));
            aFilteredCountryDialog.show(((FragmentActivity) loader.activity).getSupportFragmentManager(),
                    "SelectAcountDialog");
        }
    }
}
