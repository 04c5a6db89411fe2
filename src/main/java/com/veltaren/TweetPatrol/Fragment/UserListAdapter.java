/*
 * Backs the user list dialog's list, drawing each UserListData as the list owner's profile image
 * beside the list name. getView inflates the row layout only when no recycled view is passed in,
 * and keeps the image and name views in a UserListHolder stored as the view's tag. getItem and
 * getUserAt read the same raw list given to the constructor, and ids are positions.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

class UserListAdapter extends ArrayAdapter {
	final UserListDialog fragment;

	/**
	 * Prefixed with the dialog's tag so this adapter's log lines group under the dialog's.
	 */
	private final String logTag = UserListDialog.TAG + "#" + UserListAdapter.class.getSimpleName();

	private LayoutInflater inflater;
	private int layoutResId;
	private ArrayList users;
	private com.loopj.android.image.ImageSize imageLoader;

	public UserListAdapter(UserListDialog fragment, Context context, int layoutResId, ArrayList users) {
		super(context,layoutResId,users);
		this.fragment = fragment;
		this.layoutResId = layoutResId;
		this.users = users;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Built once and shared by every row's image load.
		this.imageLoader = TweetDataStore.buildProfileImageOptions(context, 1);
	}

	public UserListData getUserAt(int position) {
		// The list is raw, so every element must be UserListData or this cast throws.
		return (UserListData) users.get(position);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position){
		return getUserAt(position); 
	}

	@Override
	public long getItemId(int position){
		// Positions as ids do not stay attached to an entry if the list changes.
		return position; 
	}

	@Override 
	public View getView(int position, View convertView, ViewGroup parent){
		AppLog.debug(logTag, "getView position=" + position);
		UserListHolder holder;
		View view = convertView;
		if(view == null){
			view = inflater.inflate(layoutResId, parent, false);
			holder = new UserListHolder();
			holder.profileImage = (SmartImageView)view.findViewById(R.id.profile_image);
			holder.nameView = (TextView)view.findViewById(R.id.name);
			view.setTag(holder);
		} else {
			holder = (UserListHolder)view.getTag();
		}

		UserListData data = (UserListData) users.get(position);
		// Null entries are skipped, so a recycled view keeps its old image and name.
		if(data != null){
			AppLog.debug(logTag, "contacts name=[" + data.listName + "]");
			holder.profileImage.setImageUrl(data.listOwnerProfileImage, R.drawable.ic_dialog_alert_holo_light, R.drawable.loading,
					imageLoader);
			// Only the list name is shown as text; the owner appears only through the image.
			holder.nameView.setText(data.listName);
		}

		return view;
	}
}
