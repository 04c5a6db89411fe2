/*
 * Collects follow-status reports, one per other account, for the user shown on a UserActivity.
 * Each report updates dmAccountIds, the accounts able to send a direct message, and shows or hides
 * the send area to match. Each report also counts otherAccountCount down by one. When the count
 * reaches zero and no photo loader exists yet, the mute and color items are added and a
 * PhotoLoader is started for the row's user. The counter must therefore hold the number of
 * reporting accounts before the first report arrives.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;

/**
 * Listening to follow status change events reported for each account
 */
class FollowStatusListener implements com.veltaren.TweetPatrol.view.FollowStatusListener {
    final UserActivity activity;
    private final UserRow row;

    FollowStatusListener(UserActivity act, UserRow userRow) {
        activity = act;
        row = userRow;
    }

    @Override
    public void onFollowStatusChanged(long sourceUserId, long targetUserId, boolean result, boolean isFollowed) {
        int i;
        AppLog.debug(UserActivity.TAG, (new StringBuilder("OnFollowStatusChanged start source="))
                .append(sourceUserId).append(", target=").append(targetUserId).append(", isFollowing=")
                .append(result).append(", isFollowed=").append(isFollowed).toString());
        if (result) {
            // A report with result true makes its source account the selected one, and PhotoLoader
            // later uses that account for its requests.
            activity.selectedAccountId = sourceUserId;
        }
        if (!isFollowed) {
            // Only the first matching entry is removed; if the id is absent, the list is
            // unchanged.
            for (i = 0; i < activity.dmAccountIds.size(); i++) {
                if (sourceUserId == activity.dmAccountIds.get(i).longValue()) {
                    activity.dmAccountIds.remove(i);
                    break;
                }
            }

            if (activity.dmAccountIds.size() == 0) {
                activity.hideSendDmArea();
            }
        } else {
            // The id is added without a duplicate check, so a repeated report for the same account
            // adds it a second time.
            activity.dmAccountIds.add(sourceUserId);
            activity.showSendDmArea();
        }
        activity.otherAccountCount = activity.otherAccountCount - 1;
        // once every account has reported, load the remaining menu items and the photos
        if (activity.otherAccountCount == 0 && activity.photoLoader == null) {
            activity.addMuteSettingItem();
            activity.addColorItem();
            // The photoLoader null check above keeps a second loader from starting if the counter
            // reaches zero again.
            activity.photoLoader = new PhotoLoader(activity, row.userId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                activity.photoLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                activity.photoLoader.execute(new Void[0]);
            }
        }
    }
}
