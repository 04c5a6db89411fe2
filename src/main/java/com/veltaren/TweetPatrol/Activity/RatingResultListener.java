/*
 * Applies a confirmed rating from the dialog: the shown user's rating is set, its data rebuilt and
 * saved, then the rating bar updated. A false result changes nothing.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.RatingListener;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;

class RatingResultListener implements RatingListener {
    final RatingClickListener owner;

    RatingResultListener(RatingClickListener owner) {
        this.owner = owner;
    }


    @Override
    public void onRated(boolean result, int rate) {
        if (result) {
            AppLog.debug(UserActivity.TAG, "Rating Change!!");
            // Set before putUserData so the saved record carries the new rating.
            owner.activity.shownUser.rating = rate;
            UserData userData = owner.activity.shownUser.putUserData();
            owner.activity.app.updateUserData(userData);
            owner.activity.ratingBar.setRating(rate);
        }
    }

}
