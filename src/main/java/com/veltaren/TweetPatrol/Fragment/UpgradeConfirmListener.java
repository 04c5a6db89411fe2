/*
 * Answer handler for the free-version limit notice. Whatever the answer, it only writes a debug
 * log entry, so confirming leads to no further step.
 */
package com.veltaren.TweetPatrol.Fragment;

import com.veltaren.TweetPatrol.util.AppLog;

class UpgradeConfirmListener implements ConfirmResultListener {
    final MenuItemClickListener owner;

    UpgradeConfirmListener(MenuItemClickListener menuItemClickListener) {
        owner = menuItemClickListener;
    }

    @Override
    public void onConfirmed(boolean done) {
	AppLog.debug(MenuDialog.TAG, "onSelect!!");
    }

}
