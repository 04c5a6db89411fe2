/*
 * Binds UserRow objects to list row views for UserListActivity. getView reuses inflated rows
 * through a ViewHolder stored as the view tag and hands each row to its UserLinear with a flag
 * marking the last position. It also attaches rating, patrol and delete listeners that call back
 * into the activity. The delete button appears only in modes 3 and 6.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.UserLinear;

import java.util.ArrayList;

class UserListRowAdapter extends ArrayAdapter {
    final String tag = (UserListActivity.USER_LIST_TAG + "#" + UserListRowAdapter.class.getSimpleName());
    private LayoutInflater inflater;
    private int layoutId;
    ArrayList<UserRow> rows;
    final UserListActivity activity;

    public UserListRowAdapter(UserListActivity activity, Context context, int layoutId, ArrayList<UserRow> rows) {
        super( context ,  layoutId , rows);
        this.activity = activity;
        this.layoutId = layoutId;
        this.rows = rows;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
    }

    public UserRow getUserRow(int position) {
        return (UserRow) this.rows.get(position);
    }

   @Override
	public int getCount() {
        return this.rows.size();
    }

    @Override
	public Object getItem(int position) {
        return getUserRow(position);
    }

    @Override
	public long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    @Override
	public View getView(int position, View view, ViewGroup parent) {
        ViewHolder convertView;
       
        // A null view means no recycled row is available, so one is inflated and its child views
        // are cached in a ViewHolder tag; otherwise the cached holder is reused.
        if (view == null) {
            view = this.inflater.inflate(this.layoutId, parent, false);
            convertView = new ViewHolder();
            convertView.userLinear = ((UserLinear) view.findViewById(R.id.user_linear));
            convertView.deleteButton = view.findViewById(R.id.delete_btn);
            view.setTag(convertView);
        }
        else {
            convertView = (ViewHolder) view.getTag();
        }
        UserRow row = (UserRow) this.rows.get(position);
        if (row != null) {
            AppLog.debug(this.tag, "name=[" + row.profileName + "]");
            boolean isLast;
            // isLast is true only for the final position, e.g. position 9 of a 10-row list.
            if (getCount() == position + 1) 
                isLast = true;
            else
                isLast = false;
            convertView.userLinear.setUserRow(row, position, true, isLast);
            // New listener objects are created on each bind; the rating and patrol listeners
            // receive the position as a callback argument rather than storing it.
            convertView.userLinear.setOnRatingChangeListener(new RatingChangeListener(this));
            convertView.userLinear.setOnPatrolChangeListener(new PatrolChangeListener(this));
            switch (activity.mode) {
                default:
                    // Hiding the button explicitly matters because recycled views keep their
                    // previous visibility.
                    convertView.deleteButton.setVisibility(View.GONE);
                    break;
                case 3:
                case 6:
                    convertView.deleteButton.setVisibility(View.VISIBLE);
                    convertView.deleteButton.setOnClickListener(new DeleteClickListener(this, position, row));
            }

        }
        return view;
    }
}
