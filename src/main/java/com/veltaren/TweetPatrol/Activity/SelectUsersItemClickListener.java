/*
 * An item-click listener for the user list whose handler does nothing; in UserRowAdapter, row
 * selection changes only through each row's checkbox listener.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * アイテムクリックのリスナ。
 * 何もしない空実装
 */
class SelectUsersItemClickListener implements AdapterView.OnItemClickListener {
	
	final SelectUsersActivity activity;
	
	SelectUsersItemClickListener(SelectUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}
}
