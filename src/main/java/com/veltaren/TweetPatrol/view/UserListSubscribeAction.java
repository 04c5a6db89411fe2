/*
 * Handles a list row's subscribe button. It opens an AccountSelectDialog and, once an account is
 * chosen, subscribes that account to the list with a UserListSubscribeTask.
 */
package com.veltaren.TweetPatrol.view;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.veltaren.TweetPatrol.Fragment.AccountSelectDialog;
import com.veltaren.TweetPatrol.Fragment.UserRowListener;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.UserListHolder;

/**
 * Subscribe button: the list is subscribed with the account chosen in the dialog.
 */
class UserListSubscribeAction implements OnDetailClickListener, UserRowListener {
	final UserListLinear owner;
	private final UserListHolder userListInfo;

	UserListSubscribeAction(UserListLinear owner, UserListHolder userListInfo) {
		this.owner = owner;
		this.userListInfo = userListInfo;
	}

	@Override
	public void onDetailClick() {
		Bundle args = new Bundle();
		// Gives the dialog a localized title asking the user to pick an account.
		args.putString("title", owner.activity.getString(R.string.title_select_acount));
		AccountSelectDialog dialog = new AccountSelectDialog();
		dialog.setArguments(args);
		// This object receives onUserSelected with the chosen account.
		dialog.setListener(this);
		dialog.show(owner.activity.getSupportFragmentManager(), AccountSelectDialog.TAG);
	}

	@Override
	public void onUserSelected(UserRow row) {
		// The chosen account's user id subscribes, and true selects subscribing rather than
		// unsubscribing.
		UserListSubscribeTask task = new UserListSubscribeTask(owner, owner.activity, userListInfo.userList.listId, row.userId, true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
	}
}
