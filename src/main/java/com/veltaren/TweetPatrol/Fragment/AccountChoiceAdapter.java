/*
 * Backs the account choice list, drawing each UserRow as a profile image beside a "name
 * @screenName" label. getView inflates the row layout only when no recycled view is passed in, and
 * keeps the row's two child views in an AccountChoiceHolder stored as the view's tag, so recycled
 * rows skip the findViewById lookups. getItem and getRowAt read the same list given to the
 * constructor, and item ids are just positions.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

class AccountChoiceAdapter extends ArrayAdapter {
	final AccountChoiceDialog fragment;

	/**
	 * Prefixed with the dialog's tag so this adapter's log lines group under the dialog's.
	 */
	private final String logTag = AccountChoiceDialog.TAG + "#" + AccountChoiceAdapter.class.getSimpleName();

	private LayoutInflater inflater;
	private int layoutResId;
	private ArrayList rows;
	private com.loopj.android.image.ImageSize imageLoader;

	public AccountChoiceAdapter(AccountChoiceDialog fragment, Context context, int layoutResId, ArrayList rows) {
		super(context,layoutResId,rows);
		this.fragment = fragment;
		this.layoutResId = layoutResId;
		this.rows = rows;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Built once here and shared by every row's image load.
		this.imageLoader = TweetDataStore.buildProfileImageOptions(context, 1);
	}

	public UserRow getRowAt(int position) {
		// The list is raw, so each element is cast to UserRow on read; callers must fill it with
		// UserRow objects only.
		return (UserRow) rows.get(position);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position){
		return getRowAt(position); 
	}

	@Override
	public long getItemId(int position){
		// Ids are positions, so they do not stay attached to a row if the list changes.
		return position; 
	}

	@Override 
	public View getView(int position, View convertView, ViewGroup parent){
		AppLog.debug(logTag, "getView position=" + position);
		AccountChoiceHolder holder;
		View view = convertView;
		if(view == null){
			view = inflater.inflate(layoutResId, parent, false);
			holder = new AccountChoiceHolder();
			holder.profileImage = (SmartImageView)view.findViewById(R.id.profile_image);
			holder.nameView = (TextView)view.findViewById(R.id.name);
			view.setTag(holder);
		} else {
			holder = (AccountChoiceHolder)view.getTag();
		}

		UserRow row = (UserRow) rows.get(position);
		// Null entries are skipped, and the recycled view keeps whatever it showed before.
		if(row != null){
			AppLog.debug(logTag, "contacts name=[" + row.screenName + "]");
			holder.profileImage.setImageUrl(row.biggerProfileImageURL, R.drawable.ic_dialog_alert_holo_light, R.drawable.loading,
					imageLoader);
			// String.valueOf turns a null profileName into "null" rather than throwing; e.g.
			// profileName "Ann" and screenName "ann01" give "Ann @ann01".
			String name = new StringBuilder(String.valueOf(row.profileName)).append(" @").append(row.screenName).toString();
			holder.nameView.setText(name);
		}

		return view;
	}
}
