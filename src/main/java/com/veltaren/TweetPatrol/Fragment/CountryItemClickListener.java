/*
 * Handles a tap in the country list. It passes the TrendCountry at the tapped position of the
 * dialog's co list to its listener when one is set, and then dismisses the dialog in either case.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.veltaren.TweetPatrol.TrendCountry;

class CountryItemClickListener implements AdapterView.OnItemClickListener{
    final CountryListDialog dialog;
    CountryItemClickListener(CountryListDialog d){
        dialog = d;
    }
    @Override
    public void onItemClick (AdapterView parent,
        View view, int position, long id){
        if ( dialog.lis != null)
            dialog.lis.onCountrySelected
                ((TrendCountry)dialog.co.get(position));
        dialog.dialog.dismiss();
    }
}
