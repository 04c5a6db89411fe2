/*
 * Handles a tap in the filtered country list. It reads the dialog's matches list, the same list
 * the adapter shows, so the tapped row and the reported TrendCountry agree. It calls the listener
 * when one is set and then dismisses the dialog.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.veltaren.TweetPatrol.TrendCountry;

class FilteredCountryClickListener implements AdapterView.OnItemClickListener{
    final FilteredCountryDialog dialog;
    FilteredCountryClickListener(FilteredCountryDialog d){
        dialog = d;
    }
    @Override
    public void onItemClick (AdapterView parent,
        View view, int position, long id){
        if ( dialog.listener != null)
            dialog.listener.onCountrySelected
                ((TrendCountry)dialog.matches.get(position));
        dialog.dialog.dismiss();
    }
}
