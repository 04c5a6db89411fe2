/*
 * Binds the activity's user lists to rows of a list view. getView reuses recycled rows through a
 * ListItemViewHolder kept in the view tag, fills the row's UserListLinear from the list at that
 * position, and attaches fresh click, delete and subscription listeners that act back on the
 * shared activity. The activity field is package-visible so those listeners can reach the
 * activity's items, adapter and mode.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.UserListHolder;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.UserListLinear;

import java.util.ArrayList;

class UserListAdapter extends ArrayAdapter<UserListHolder> {
    private final String tag = UserListListActivity.LISTS_TAG + "#" + UserListAdapter.class.getSimpleName();
    final UserListListActivity activity;
    private int layoutRes;
    private ArrayList<UserListHolder> userLists;
    private LayoutInflater inflater;

    public UserListAdapter(UserListListActivity activity, Context context, int layoutRes, ArrayList<UserListHolder> userLists) {
        super(context, layoutRes, userLists);
        this.activity = activity;

        this.layoutRes = layoutRes;
        this.userLists = userLists;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public UserListHolder getItemAt(int position) {
        return this.userLists.get(position);
    }

    @Override
    public int getCount() {
        return userLists.size();
    }

    @Override
    public UserListHolder getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id only identifies a row until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemViewHolder listHolder;

        // Only a new row is inflated and searched; a recycled row already carries its holder as
        // the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutRes, parent, false);
            listHolder = new ListItemViewHolder();
            listHolder.userListView = (UserListLinear) convertView.findViewById(R.id.user_list_linear);
            convertView.setTag(listHolder);
        } else {
            listHolder = (ListItemViewHolder) convertView.getTag();
        }
        UserListHolder row = this.userLists.get(position);
        if (row != null) {
            AppLog.debug(tag, "name=[" + row.userList.listName + "]");
            // isLast is true only for the final row, e.g. position 4 when getCount() is 5.
            boolean isLast = getCount() == (position + 1);
            boolean showAction = !(activity.mode == 3);
            listHolder.userListView.setUserListInfo(row, position,
                    false,
                    showAction,
                    isLast);
            // Listeners are replaced on every bind because a recycled row may last have shown
            // another list at another position.
            listHolder.userListView.setOnSubscriptionChangedListener(new ListItemSubscriptionListener(this));
            listHolder.userListView.setOnListDeletedListener(new ListItemDeleteListener(this));

            listHolder.userListView.setOnClickListener(new ListItemClickListener(this, row));
        }

        return convertView;
    }

}
