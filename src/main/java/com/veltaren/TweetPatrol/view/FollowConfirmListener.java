/*
 * Receives the answer from the follow confirmation dialog and, on yes, starts the background task
 * that changes the friendship. Following a protected account goes through FriendshipProtectTask,
 * which checks pending requests; every other case goes through FriendshipChangeTask.
 */
package com.veltaren.TweetPatrol.view;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.Fragment.ConfirmResultListener;

class FollowConfirmListener implements ConfirmResultListener {
  final FollowStatusView view;
  /**
   * Requested state: true to follow, false to unfollow.
   */
  private final boolean following;

  FollowConfirmListener(FollowStatusView view, boolean following) {
    this.view = view;
    this.following = following;
  }

  @Override
  public void onConfirmed(boolean ok) {
    if (ok) {
      if (view.targetRow.isProtected && following) {
        // From Honeycomb on, executeOnExecutor runs the task on the shared thread pool instead of
        // the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          new FriendshipProtectTask(view, view.activity, view.targetRow)
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          new FriendshipProtectTask(view, view.activity, view.targetRow).execute();
        }
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          new FriendshipChangeTask(view, view.activity, view.targetRow, following)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          new FriendshipChangeTask(view, view.activity, view.targetRow, following).execute();
        }
      }
    }
  }
}
