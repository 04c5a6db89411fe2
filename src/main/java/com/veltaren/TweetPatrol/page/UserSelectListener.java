/*
 * Switches the home timeline to another account chosen in the account selector, then asks the page
 * to reload.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.Fragment.UserRowListener;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.TwitterClients;

class UserSelectListener implements UserRowListener {

    final HomeTimelineFragment page;

    UserSelectListener(HomeTimelineFragment page) {
        this.page = page;
    }

    @Override
    public void onUserSelected(UserRow userRow) {
        // Selecting the account already shown does nothing.
        if (this.page.userId != userRow.userId) {
            //クリア
            this.page.items.clear();
            this.page.adapter.reset();

            this.page.userId = userRow.userId;
            this.page.twitter = TwitterClients.getTwitterInstance(this.page.activity, this.page.userId);
            this.page.userRows.clear();
            // Refills the shared userRows list in place, so tasks built after this use the new
            // account.
            this.page.userRows.add(userRow);
            this.page.cacheKey = "!HOME:" + this.page.userId;
            this.page.needsRefresh = true;

            // HomeTimelineFragment.refreshPage loads at once only when the page is resumed.
            this.page.refreshPage();
        }
    }
}
