/*
 * Binds the filtered TrendCountry list of FilteredCountryDialog to country_select_item rows.
 * Recycled views are reused through a FilteredCountryHolder kept in each view's tag. Each row
 * hides its image view and shows only the country name. The list is the dialog's matches list,
 * which its click listener indexes as well.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TrendCountry;
import com.veltaren.TweetPatrol.util.AppLog;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

class FilteredCountryAdapter extends ArrayAdapter{
    /**
     * Log tag formed as "FilteredCountryDialog#FilteredCountryAdapter".
     */
    private final String t = FilteredCountryDialog.TAG+"#"+FilteredCountryAdapter.class.getSimpleName();
    private int itemLayout;
    private LayoutInflater inflater;
    private ArrayList co;
    final FilteredCountryDialog dialog;

    public FilteredCountryAdapter(FilteredCountryDialog f,Context c, int itemLayout,
                          ArrayList co) {
        super(c, itemLayout,co);
        this.dialog = f;
        this.itemLayout = itemLayout;
        this.co = co;
        this.inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }

    /**
     * Throws ClassCastException if the list holds anything but TrendCountry.
     */
    public TrendCountry getCountry(int position){
    	return (TrendCountry)co.get(position);
    }
    
    @Override
    public int getCount() {
        return co.size();
    }

    @Override
    public Object getItem(int position) {
        return getCountry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FilteredCountryHolder holder;
	AppLog.debug(t, "getView position="+position);
        if (view == null) {
            view = inflater.inflate(itemLayout, parent, false);
            holder     = new FilteredCountryHolder();
            holder.image         = (SmartImageView)view.findViewById(R.id.profile_image);

            holder.nameText  = (TextView)view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (FilteredCountryHolder)view.getTag();
        }
        TrendCountry co = (TrendCountry)this.co.get(position);
        
        if ( co != null) {
            AppLog.debug(t, "contacts name=[" 
                         + co.name + "]");
            /* set values */
            holder.image.setVisibility(View.GONE);

            // Only the name is shown, because every row in this list shares the code the dialog
            // filtered on.
            holder.nameText.setText(co.name);
        }

        return view;
    }
        
}
