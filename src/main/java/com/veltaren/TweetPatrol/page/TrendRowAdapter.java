/*
 * Binds trend entries to list rows. Each row holds a TrendListLinear that receives the trend, the
 * fragment's user row, the position and whether it is the last row. Views are recycled through a
 * TrendRowHolder kept in the view's tag.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.db.TrendData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.TrendListLinear;

import java.util.ArrayList;

class TrendRowAdapter extends ArrayAdapter {
	private int layoutResId;
	private ArrayList trends;
	private LayoutInflater inflater;
	final TrendFragment trendFragment;
    private final String logTag = TrendFragment.TAG + "#" + TrendRowAdapter.class.getSimpleName();

	public TrendRowAdapter(TrendFragment aTrendFragment, Context applicationContext,
			int layoutResourceId, ArrayList trends) {
		// The same list goes to ArrayAdapter and is kept here, so getCount and getTrend read what
		// the superclass holds.
		super(applicationContext, layoutResourceId, trends);

		trendFragment = aTrendFragment;

		this.layoutResId = layoutResourceId;
		this.trends = trends;

		inflater = (LayoutInflater) applicationContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public TrendData getTrend(int position) {
		return (TrendData) trends.get(position);
	}

	@Override
	public int getCount() {
		return trends.size();
	}

	@Override
	public Object getItem(int position) {
		return getTrend(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrendRowHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);

			holder = new TrendRowHolder();
			holder.trendList = (TrendListLinear) convertView
					.findViewById(R.id.user_list_linear);
			convertView.setTag(holder);
		} else {
			holder = (TrendRowHolder) convertView.getTag();
		}

		TrendData trend = (TrendData) trends.get(position);

		if (trend != null) {
			AppLog.debug(logTag, "name=[" + trend.trendWord + "]");
			// Example: with 5 trends, position 4 is flagged as last.
			boolean isLast = getCount() == position + 1 ? true : false;
			holder.trendList.setUserListInfo(trend,
					trendFragment.userRow, position, isLast);
		}

		return convertView;
	}
}
