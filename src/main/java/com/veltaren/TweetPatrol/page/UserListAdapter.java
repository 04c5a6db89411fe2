/*
 * Adapter for the user-list screen: each row is a UserListLinear filled from the UserListHolder at
 * its position. Rows reuse their inflated view through a UserListViewHolder stored as the view's
 * tag. The row callbacks for subscription change, delete and update edit the fragment's items and
 * notify the fragment's adapter, not this adapter directly.
 */
package com.veltaren.TweetPatrol.page;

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

/**
 * ユーザーリスト一覧のアダプタ
 */
class UserListAdapter extends ArrayAdapter {
    private final String logTag = ListPatrolFragment.TAG + "#" + UserListAdapter.class.getSimpleName();
    final ListPatrolFragment parent;
    private LayoutInflater inflater;
    private int itemLayout;
    /**
     * Read directly by getCount and getView; every element must be a UserListHolder or the casts
     * fail.
     */
    private ArrayList items;

    public UserListAdapter(ListPatrolFragment parent, Context context, int itemLayout,
                           ArrayList items) {
        super(context, itemLayout, items);
        this.parent = parent;

        this.itemLayout = itemLayout;
        this.items = items;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public UserListHolder getUserList(int position) {
        return (UserListHolder) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getUserList(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UserListViewHolder holder;

        // Inflates a row only when there is no view to reuse; a reused view gets its holder back
        // from the tag.
        if (convertView == null) {

            convertView = inflater.inflate(itemLayout, parent, false);
            holder = new UserListViewHolder();
            holder.listView = (UserListLinear) convertView.findViewById(R.id.user_list_linear);
            convertView.setTag(holder);
        } else {
            holder = (UserListViewHolder) convertView.getTag();
        }

        UserListHolder userList = (UserListHolder) items.get(position);
        if (userList != null) {

            AppLog.debug(logTag, "name=[" + userList.userList.listName + "]");
            // The last argument is true only for the final row, e.g. position 4 when getCount() is
            // 5.
            holder.listView.setUserListInfo(userList, position, true, true, getCount() == position + 1);
            holder.listView.setOnSubscriptionChangedListener(new SubscriptionListener(UserListAdapter.this));
            holder.listView.setOnListDeletedListener(new ListDeletedListener(UserListAdapter.this));
            holder.listView.setOnListUpdatedListener(new ListUpdatedListener(UserListAdapter.this));
        }
        return convertView;
    }
}
