/*
 * On a click, opens the all-users dialog titled with the select-user string. It attaches an
 * AccountSelectCallback so the chosen account is shown on the owning UserSelectLinear.
 */
package com.veltaren.TweetPatrol.view;

import android.os.Bundle;
import android.view.View;

import com.veltaren.TweetPatrol.Fragment.AllUsersDialog;
import com.veltaren.TweetPatrol.Fragment.AllUsersSelectListener;
import com.veltaren.TweetPatrol.R;

class UserSelectClickListener implements View.OnClickListener
{
	final UserSelectLinear owner;
	private final com.loopj.android.image.ImageSize imageLoader;

	UserSelectClickListener(UserSelectLinear parent, com.loopj.android.image.ImageSize imageLoader) {
		owner = parent;
		this.imageLoader = imageLoader;
	}
	
	@Override
	public void onClick(View v) {

		Bundle data = new Bundle();
		data.putString("title", owner.context.getString(R.string.title_select_user));
		
		AllUsersDialog dialog = new AllUsersDialog();

		dialog.setArguments(data);

		AllUsersSelectListener listener = new AccountSelectCallback(this, imageLoader);
		dialog.setListener(listener);

		// owner.context must be a FragmentActivity, because the dialog is shown through its
		// support fragment manager.
		dialog.show(((android.support.v4.app.FragmentActivity)owner.context).getSupportFragmentManager(), "SelectAcountDialog");		
	}
}
