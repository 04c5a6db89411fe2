/*
 * Builds the dialog for picking one TrendCountry from a list passed as the parcelable "list"
 * argument, with an optional title and description. onCreateDialog binds that list to
 * CountryAdapter and CountryItemClickListener, and the listener reads co, lis and the dialog field
 * from this fragment. If no list is available, the fragment dismisses itself and returns null
 * instead of a dialog.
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

import java.util.ArrayList;

public class CountryListDialog  extends DialogFragment{
    public static final String TAG = CountryListDialog.class.getSimpleName();
    CountryListDialog dialog;
    ArrayList co;
    CountrySelectListener lis = null;

    /**
     * A public no-argument constructor lets the framework recreate the fragment, so all inputs
     * arrive through the arguments bundle.
     */
    public CountryListDialog(){
    }
    
    public void setListener(CountrySelectListener l){
        lis = l;
    }
    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);

    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dial = null;
        String t;
        String desc;
        View view;
        dialog = this;
        Bundle args = getArguments();
        
        
        if ( args != null) {
	    t = args.getString("title");
	    desc = args.getString("description");
	    // The list must hold TrendCountry objects, because both the adapter and the click listener
	    // cast its entries to that type.
	    co = args.getParcelableArrayList("list");
        } else {
	    t = desc = null;
	}
        
        // If the list is still null, the fragment dismisses itself and returns null without
        // building any view.
        if ( co == null) {
	    dialog.dismiss();
	    return null;
	}
	view = getActivity().getLayoutInflater().inflate(R.layout.acount_select,
							 null, false);
	
	TextView tv = (TextView) view.findViewById(R.id.description);
	ListView lv = (ListView) view.findViewById(R.id.acount_list);
	
	lv.setAdapter(new CountryAdapter(this,
                                         getActivity(),
                                         R.layout.country_select_item,
                                         co));
	lv.setOnItemClickListener(new CountryItemClickListener(this));
	
	
	AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
	
	if ( t != null)
	    b.setTitle(t);
	
	if ( desc == null) {
	    // If no description argument is given, the default country-select text is shown.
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
