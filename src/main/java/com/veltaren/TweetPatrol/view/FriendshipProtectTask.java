/*
 * Sends a follow request to a protected account and checks that the request is pending. After
 * createFriendship it pages through the source account's outgoing friendship requests until the
 * target id appears or the cursor reaches 0. Whatever the outcome, it then reloads the panel with
 * FriendshipLoadTask, and it shows the follow-request toast only when the pending request was
 * found.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.veltaren.TweetPatrol.ErrorRule;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import twitter4j.IDs;
import twitter4j.TwitterException;
import twitter4j.User;

class FriendshipProtectTask extends AsyncTask<Void, UserRow, Boolean> {
  final FollowStatusView view;
  private final String logTag =
      FollowStatusView.logTag + "#" + FriendshipProtectTask.class.getSimpleName();
  private UserRow targetRow;
  private Context context;
  private int count;
  private long startTime;
  private long endTime;

  public FriendshipProtectTask(FollowStatusView view, Context context, UserRow targetRow) {
    super();
    this.view = view;
    AppLog.debug(logTag, "FriendshipOnProtectUser start");
    this.context = context;
    this.targetRow = targetRow;
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    AppLog.debug(logTag, "doInBackground start");
    boolean success = false;
    try {
      AppLog.debug(logTag, "mTwitter.createFriendship start target=" + targetRow.userId);
      User user = view.twitter.createFriendship(targetRow.userId);
      AppLog.debug(logTag, "user.getFollowersCount()=" + user.getFollowersCount());

      // -1 asks for the first page; each page returns the next cursor, and 0 marks the last page.
      // For example, a target on the second page takes two calls: one with -1, then one with the
      // returned cursor.
      long cursor = -1L;
      do {
        AppLog.debug(logTag, "mTwitter.getOutgoingFriendships call");
        IDs ids = view.twitter.getOutgoingFriendships(cursor);
        AppLog.debug(logTag, "mTwitter.getOutgoingFriendships end");
        for (long id : ids.getIDs()) {
          if (id == targetRow.userId) {
            AppLog.debug(logTag, "following request OK!! @" + targetRow.screenName);
            success = true;
            // break only leaves the for loop; the check below also leaves the do loop.
            break;
          }
        }
        if (success) break;
        cursor = ids.getNextCursor();
      } while (cursor != 0);
    } catch (TwitterException e) {
      List<ErrorRule> rules = new ArrayList<ErrorRule>();
      ErrorRule rule = new ErrorRule();
      // On error 160 the already-requested message is used; success stays false, so no toast is
      // shown.
      rule.errorCode = 160;
      rule.errorMessage = context.getString(R.string.already_requested);
      rules.add(rule);
      view.app.handleTwitterErrorWithRules(e, rules);
      e.printStackTrace();
    }
    return success;
  }

  @Override
  protected void onPostExecute(Boolean success) {
    AppLog.debug(logTag, "onPostExecute start");
    // Reloads even on success, so the panel shows what the server reports instead of assuming a
    // completed follow.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      new FriendshipLoadTask(view, context, view.targetRow.screenName)
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else
      new FriendshipLoadTask(view, context, view.targetRow.screenName).execute();
    // doInBackground returns a boxed primitive, so unboxing here cannot meet null.
    if (success)
      Toast.makeText(context, R.string.follow_request, Toast.LENGTH_SHORT).show();
    endTime = System.currentTimeMillis();
    AppLog.debug(logTag,"onPostExecute() Count=" + count + ", Time=" + (endTime - startTime) + "msec");
  }

  @Override
  protected void onPreExecute() {
    startTime = System.currentTimeMillis();
    count = 0;
    view.followButton.setVisibility(View.GONE);
    view.followingImage.setVisibility(View.GONE);
    view.followingText.setText(R.string.loading);
    view.setBlinkView(view.followingText);
  }
}
