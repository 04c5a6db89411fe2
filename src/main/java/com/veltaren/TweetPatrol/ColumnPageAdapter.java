/*
 * Binds column pages to list rows, one row layout per page. getView reuses recycled views through
 * a RowViewHolder stored as the view's tag, then sets visibility, background, title and icon on
 * every call so nothing carries over from the row's previous page. A kind-14 page shows only its
 * title on a key-style background; other pages get a transparent background and a themed icon from
 * TweetPatrolApp.tabIcons.
 */
package com.veltaren.TweetPatrol;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.ThemeResources;
import com.veltaren.TweetPatrol.db.ColumnPageData;

import java.util.ArrayList;

public class ColumnPageAdapter extends ArrayAdapter {

	private static String LOG_TAG = ColumnPageAdapter.class.getSimpleName();

	private ArrayList pages;
	private LayoutInflater inflater;
	private int layoutResId;

	public ColumnPageAdapter(Context context, int textViewResourceId,
			ArrayList pages) {
		super(context, textViewResourceId, pages);
		this.pages = pages;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutResId = textViewResourceId;
	}

	public ColumnPageData getPage(int position) {
		return (ColumnPageData) pages.get(position);
	}

	/**
	 * Row whose icon and label are hidden; -1 hides none, since positions start at 0.
	 */
	int selectedPosition = -1;

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object getItem(int position) {
		return getPage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppLog.debug(LOG_TAG, "getView start");

		RowViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(layoutResId, null);

			holder = new RowViewHolder();
			holder.row = convertView.findViewById(R.id.listLayout);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_image);
			holder.label = (TextView) convertView.findViewById(R.id.mode_name);

			convertView.setTag(holder);
		} else {
			holder = (RowViewHolder) convertView.getTag();
		}

		// Both branches reset visibility because a recycled view may come from the hidden row or
		// from a kind-14 row whose icon was GONE.
		if (position == selectedPosition) {
			holder.icon.setVisibility(View.INVISIBLE);
			holder.label.setVisibility(View.INVISIBLE);

		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.label.setVisibility(View.VISIBLE);
		}

		ColumnPageData data = (ColumnPageData) pages.get(position);
		if (data != null) {

			if (data.pageKind == 14) {

				// Dark and light themes set the same drawable; any other theme keeps the recycled
				// view's background.
				if (AppPreferences.getColorTheme(getContext()) == AppPreferences.THEME_DARK) {
					holder.row
							.setBackgroundResource(R.drawable.btn_keyboard_key_light_normal_holo);
				}
				if (AppPreferences.getColorTheme(getContext()) == AppPreferences.THEME_LIGHT) {
					holder.row
							.setBackgroundResource(R.drawable.btn_keyboard_key_light_normal_holo);
				}

				holder.label.setText(data.pageTitle);
				holder.icon.setVisibility(View.GONE);

			} else {
				// Clears the background a recycled kind-14 row may have set.
				holder.row.setBackgroundColor(Color.TRANSPARENT);
				holder.label.setText(data.pageTitle);
				// pageKind must be a valid index into TweetPatrolApp.tabIcons.
				int res = ThemeResources.getThemedDrawable(getContext(),
						TweetPatrolApp.tabIcons[data.pageKind]);
				holder.icon.setImageResource(res);
			}
		}

		return convertView;
	}
}
