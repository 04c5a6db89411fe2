/*
 * An ArrayAdapter that shows UserRow items with a checkbox, profile image, names and a protected
 * badge for SelectUsersActivity. getView reuses row views through a UserRowViewHolder kept in the
 * view tag. Each time a view is bound it gets a fresh UserCheckChangeListener tied to the current
 * item, so checking a box updates that item's isSelected. The rows list is shared with
 * UserCheckChangeListener, which counts the selected items in it. The last row gets extra bottom
 * padding taken from the activity's sizes.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

/**
 * ユーザリスト表示用のアダプタ
 */
class UserRowAdapter extends ArrayAdapter {
	
	private final String tag = SelectUsersActivity.TAG + "#" + UserRowAdapter.class.getSimpleName();
	
	/**
	 * A raw list of UserRow objects that the adapter and UserCheckChangeListener read directly;
	 * each element is cast to UserRow when used.
	 */
	ArrayList rows;
	final SelectUsersActivity activity;
	private int layoutResource;
	private Context context;	
	private LayoutInflater inflater;
	
	public UserRowAdapter(SelectUsersActivity activity, Context context,
			int layoutResource, ArrayList rows) {
		super(context, layoutResource, rows);
		this.activity = activity;
		this.context = context;
		this.layoutResource = layoutResource;
		this.rows = rows;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside rows, and ClassCastException if an
	 * element is not a UserRow.
	 */
	public UserRow getRow(int position) {
		return (UserRow) rows.get(position);
	}
	
	@Override
	public int getCount() {
		return rows.size();
	}
	
	@Override
	public Object getItem(int position) {
		return getRow(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when rows change.
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		AppLog.debug(tag, "getView position=" + position);
		UserRowViewHolder holder;
		
		// A new view is inflated only when there is none to reuse; otherwise the holder stored in
		// its tag avoids repeated findViewById calls.
		if (row == null) {
			row = inflater.inflate(layoutResource, parent, false);
			
			holder = new UserRowViewHolder();
			
			holder.userLine = (View) row.findViewById(R.id.user_line);
			holder.checkBox = (CheckBox) row.findViewById(R.id.check_box);
			holder.profileImage = (SmartImageView) row.findViewById(R.id.profile_image);
			holder.profileName = (TextView) row.findViewById(R.id.profile_name);
			holder.screenNameView = (TextView) row.findViewById(R.id.screen_name);
			holder.protectBadge = (View) row.findViewById(R.id.protect);
			
			row.setTag(holder);
		} else {
			holder = (UserRowViewHolder) row.getTag();
		}
		
		UserRow item = (UserRow) rows.get(position);
		if (item != null) {
			// Only the last row gets actionButtonHeight added to its bottom padding. For example,
			// padding 8 and height 48 give a bottom of 56. Other rows reset to even padding
			// because views are reused.
			if (position == (rows.size() - 1)) {
				holder.userLine.setPadding(
						activity.lineePadding,
						activity.lineePadding,
						activity.lineePadding,
						activity.lineePadding + activity.actionButtonHeight
				);
			} else {
				holder.userLine.setPadding(
						activity.lineePadding,
						activity.lineePadding,
						activity.lineePadding,
						activity.lineePadding
				);
			}
			// The old listener is removed before setChecked so that binding a reused view does not
			// fire a listener tied to a different row and change that item's selection.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(item.isSelected);
			
			holder.checkBox.setOnCheckedChangeListener(new UserCheckChangeListener(this, item));
			
			// Image options come from TweetDataStore for this context, and the two drawable
			// resources are passed with the URL to the image view.
			com.loopj.android.image.ImageSize profileImageOptions = TweetDataStore.buildProfileImageOptions(context, 1);
			holder.profileImage.setImageUrl(item.biggerProfileImageURL,
					Integer.valueOf(R.drawable.ic_dialog_alert_holo_light),
					Integer.valueOf(R.drawable.loading), profileImageOptions);
			holder.profileName.setText(item.profileName);
			holder.screenNameView.setText(item.screenName);
			// Both branches set visibility because a reused view may still show the badge from an
			// earlier row.
			if (item.isProtected) {
				holder.protectBadge.setVisibility(View.VISIBLE);
			} else {
				holder.protectBadge.setVisibility(View.GONE);
			}
		}

		return row;
	}
}
