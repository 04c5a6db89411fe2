/*
 * Builds the dialog for picking one TrendCountry whose countryCode equals the "code" argument,
 * taken from the parcelable "list" argument. onCreateDialog copies the entries that match into
 * matches and binds matches to FilteredCountryAdapter and FilteredCountryClickListener. The
 * listener reads matches, listener and the dialog field from this fragment. If the country list is
 * still null, the fragment dismisses itself and returns null.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TrendCountry;

import java.util.ArrayList;

public class FilteredCountryDialog  extends DialogFragment{
    public static final String TAG = FilteredCountryDialog.class.getSimpleName();
    FilteredCountryDialog dialog;
    private ArrayList countries;
    /**
     * Filtered entries in list order. This is the list both the adapter and the click listener
     * index.
     */
    ArrayList matches = new ArrayList();
    private String code;
    FilteredCountrySelectListener listener = null;

    public FilteredCountryDialog(){
    }
    
    public void setListener(FilteredCountrySelectListener l){
        listener = l;
    }
    @Override 
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dial = null;
        String title;
        String desc;
        View view;
        dialog = this;
        Bundle args = getArguments();
        
        
        if ( args != null) {
            title = args.getString("title");
            desc = args.getString("description");
            countries = args.getParcelableArrayList("list");
            // The code is required whenever arguments exist, because equals is called on it for
            // each entry.
            code = args.getString("code");
            /* keep only the entries with the given country code */
            for (int i=0;i<(countries.size());i++){
                // An entry with a null countryCode never matches. For example, with code "US" and
                // entries US/A, JP/B, US/C, matches becomes [A, C], and tapping row 1 delivers C.
                if (code.equals(((TrendCountry)countries.get(i)).countryCode)){
                    matches.add((TrendCountry)countries.get(i));
                }
            }
        } else {
            title = desc = null;
        }
        
        // The list is null if no arguments were supplied; the fragment then dismisses itself and
        // returns no dialog.
        if ( countries == null) {
            dialog.dismiss();
            return null;
        }
	view = getActivity().getLayoutInflater().inflate(R.layout.acount_select, null, false);
	
	TextView tv = (TextView) view.findViewById(R.id.description);
	ListView lv = (ListView) view.findViewById(R.id.acount_list);
	
	lv.setAdapter(new FilteredCountryAdapter(this,
                                         getActivity(),
                                         R.layout.country_select_item,
                                         matches));
	lv.setOnItemClickListener(new FilteredCountryClickListener(this));
	
	
	AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
	
	if ( title != null)
	    b.setTitle(title);
	
	if ( desc == null) {
	    tv.setText(R.string.country_select_description);
	} else {
	    tv.setText(desc);
	}
        b.setView(view);
        b.setNegativeButton(R.string.cancel, null);
        dial = b.create();

        return dial;
    }
}
