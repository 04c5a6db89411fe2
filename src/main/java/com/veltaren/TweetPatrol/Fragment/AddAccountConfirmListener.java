/*
 * Runs after the free-version add-account notice is answered. It opens TwitterOAuthActivity with
 * the addAcount flag set, reaching the activity through the MenuItemClickListener's MenuDialog
 * owner.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.content.Intent;

import com.veltaren.TweetPatrol.Activity.TwitterOAuthActivity;
import com.veltaren.TweetPatrol.util.AppLog;

class AddAccountConfirmListener implements ConfirmResultListener {
    final MenuItemClickListener owner;

    AddAccountConfirmListener(MenuItemClickListener menuItemClickListener) {
        owner = menuItemClickListener;
    }

    /**
     * The done flag is not checked, so any answer starts the OAuth screen.
     */
    @Override
    public void onConfirmed(boolean done) {
	AppLog.debug(MenuDialog.TAG, "onSelect!!");
	Intent intent = new Intent(owner.owner.activity, TwitterOAuthActivity.class);
	intent.putExtra("addAcount", true);
	owner.owner.activity.startActivity(intent);
    }

}
