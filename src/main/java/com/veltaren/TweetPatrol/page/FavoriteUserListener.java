/*
 * Handles a user row being picked on the favorites page. When the account differs from the current
 * one, it clears the shown rows, switches client and cache key to that account, and forces a
 * reload.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.Fragment.UserRowListener;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.TwitterClients;

class FavoriteUserListener implements UserRowListener {
	final FavoriteFragment owner;

	FavoriteUserListener(FavoriteFragment o) {
		owner = o;
	}

	@Override
	public void onUserSelected(UserRow row) {
		// Picking the account already shown does nothing, so the loaded rows are kept.
		if (owner.userId != row.userId) {
			owner.items.clear();
			owner.adapter.reset();
			owner.userId = row.userId;
			owner.twitter = TwitterClients.getTwitterInstance(owner.activity,
					owner.userId);
			owner.cacheKey = "!FAVORITE:" + owner.userId;
			owner.needsRefresh = true;
			owner.refreshPage();
		}
	}
}
