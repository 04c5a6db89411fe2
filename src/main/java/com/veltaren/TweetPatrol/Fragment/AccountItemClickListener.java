/*
 * Handles a tap on a row of AccountSelectDialog's list. If a listener is registered, it passes the
 * tapped UserRow to it, then dismisses the dialog in every case. The row is looked up by click
 * position in the owner's accounts list, so the adapter must show that list in the same order.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.TwitterClients;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final AccountSelectDialog owner;

	AccountItemClickListener(AccountSelectDialog accountSelectDialog) {
		owner = accountSelectDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (owner.listener != null) {
			// 選択アカウントのTwitterインスタンスを取得(戻り値は未使用)
			TwitterClients.getTwitterInstance(owner.dialog.getActivity(), ((UserRow) owner.accounts.get(position)).userId);
			owner.listener.onUserSelected((UserRow) owner.accounts.get(position));
		}

		owner.dialog.dismiss();
	}

}
