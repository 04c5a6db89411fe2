/*
 * Binds the page's UserRow list to items inflated from the given layout, each holding its
 * UserLinear in a RowHolder tag. getCount and getItem read the list passed to the constructor
 * directly. Each bind attaches new forwarders carrying the row position. These route rating and
 * patrol changes to listeners that the setters store on the page rather than on the adapter.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnPatrolChangeListener;
import com.veltaren.TweetPatrol.view.OnRatingChangeListener;
import com.veltaren.TweetPatrol.view.UserLinear;

import java.util.ArrayList;

/**
 * 汎用ユーザリストアダプタ
 */
class UserRowAdapter extends ArrayAdapter<UserRow> {

    public UserRowAdapter(UserListPage page, Context context, int textViewResourceId, ArrayList<UserRow> objects) {
        super(context, textViewResourceId, objects);
        this.page = page;
        this.itemLayout = textViewResourceId;
        rows = objects;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public UserRow getRow(int position) {
        return rows.get(position);
    }

    public void setPatrolChangeListener(OnPatrolChangeListener listener) {
    	page.patrolListener = listener;
    }
    
    public void setRatingChangeListener(OnRatingChangeListener listener) {
    	page.ratingListener = listener;
    }
    
    @Override
	public int getCount() {
    	return rows.size();
	}

	@Override
    public UserRow getItem(int position) {
        return getRow(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes once an earlier row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        RowHolder holder = null;

        //再利用ビュー確認
        if (view == null) {
            //新規ビュー生成
            view = inflater.inflate(itemLayout, parent, false);
            holder = new RowHolder();
            holder.userLinear = (UserLinear)view.findViewById(R.id.user_linear);
            view.setTag(holder);
        } else {
            // A recycled view already carries the holder set when it was first inflated.
            holder = (RowHolder)view.getTag();
        }
        
        //ユーザ表示
        UserRow row = rows.get(position);
        if (row != null)
        {
            AppLog.debug(logTag, "name=[" + row.profileName + "]");
            // True only for the final row; with 5 rows, position 4.
            boolean last = (getCount() == position + 1);
            holder.userLinear.setUserRow(row, position, true, last);
            // Fresh forwarders replace those left from the view's earlier position, so a recycled
            // view reports its current row.
            holder.userLinear.setOnRatingChangeListener(new RatingChangeForwarder(this, position));
            holder.userLinear.setOnPatrolChangeListener(new PatrolChangeForwarder(this, position));
        }
        return view;
    }

    private int itemLayout;
    private LayoutInflater inflater;
    private ArrayList<UserRow> rows;

    final String logTag = UserListPage.TAG + "#" + this.getClass().getSimpleName();

	final UserListPage page;
}
