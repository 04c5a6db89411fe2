/*
 * Follows or unfollows the target on a background thread, then confirms the outcome with a fresh
 * relationship lookup. On success it builds a new UserRow from the returned user, copies local
 * flags and rating from a stored row when one exists and saves it, then adds or removes the local
 * following record. onPostExecute swaps that row into the view and redraws it. On an error or a
 * mismatch the result is null, and a FriendshipLoadTask reloads the real state instead.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.veltaren.TweetPatrol.ErrorRule;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.FollowingData;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Relationship;
import twitter4j.TwitterException;
import twitter4j.User;

class FriendshipChangeTask extends AsyncTask<Void, UserRow, UserRow> {
  final FollowStatusView view;
  private final String logTag =
      FollowStatusView.logTag + "#" + FriendshipChangeTask.class.getSimpleName();
  private boolean follow;
  private UserRow targetRow;
  private Context context;
  /**
   * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards.
   */
  private boolean followedByTarget;
  /**
   * count is set to zero and only logged; startTime and endTime time the task for the debug log.
   */
  private int count;
  private long startTime;
  private long endTime;

  public FriendshipChangeTask(
      FollowStatusView view, Context context, UserRow targetRow, boolean follow) {
    super();
    this.view = view;
    AppLog.debug(logTag, "FriendshipChange start");
    this.context = context;
    this.targetRow = targetRow;
    this.follow = follow;
  }

  @Override
  protected UserRow doInBackground(Void... params) {
    AppLog.debug(logTag, "doInBackground start");
    boolean success = false;
    User user = null;
    UserRow result = null;
    int followersCount = 0;
    try {
      if (follow) {
        AppLog.debug(logTag, "mTwitter.createFriendship start target=" + targetRow.userId);
        // Uses the client that bindUsers created for the source account.
        user = view.twitter.createFriendship(targetRow.userId);
        AppLog.debug(logTag, "user.getFollowersCount()=" + user.getFollowersCount());
        followersCount = user.getFollowersCount();
      } else {
        AppLog.debug(logTag, "mTwitter.destroyFriendship start target=" + targetRow.userId);
        user = view.twitter.destroyFriendship(targetRow.userId);
        AppLog.debug(logTag, "user.getFollowersCount()=" + user.getFollowersCount());
        followersCount = user.getFollowersCount() - 1;  // one follower fewer after unfollowing
      }
      long sourceId = view.sourceRow.userId;
      AppLog.debug(logTag, "mTwitter.showFriendship start target=" + targetRow.userId);
      // A second lookup checks that the change took effect; for example, a follow whose
      // relationship still shows not following leaves success false and the result null.
      Relationship relationship = view.twitter.showFriendship(sourceId, targetRow.userId);
      AppLog.debug(logTag, "isSourceFollowingTarget=" + relationship.isSourceFollowingTarget());
      success = (relationship.isSourceFollowingTarget() == follow);
      followedByTarget = relationship.isSourceFollowedByTarget();
    } catch (TwitterException e) {
      // A rule maps error code 160 to the already-requested message before the exception goes to
      // the app's handler.
      List<ErrorRule> rules = new ArrayList<ErrorRule>();
      ErrorRule rule = new ErrorRule();
      rule.errorCode = 160;
      rule.errorMessage = context.getString(R.string.already_requested);
      rules.add(rule);
      view.app.handleTwitterErrorWithRules(e, rules);
      e.printStackTrace();
    }
    // success is true only if no exception occurred, so user is non-null here.
    if (success) {
      result = new UserRow(user);
      // The adjusted count from above replaces the count carried by the returned user.
      result.followersCount = followersCount;
      UserRow dbUser = view.app.findUserRowById(user.getId());
      // With no stored row, the user is not patrolled and gets rating 0, and nothing is written to
      // the user table.
      if (dbUser == null) {
        result.isPatrol = false;
        result.rating = 0;
      } else {
        result.isPatrol = dbUser.isPatrol;
        result.rating = dbUser.rating;
        result.isNewArrivalTweet = dbUser.isNewArrivalTweet;
        result.isNewArrivalMention = dbUser.isNewArrivalMention;
        result.isNeArrivalDM = dbUser.isNeArrivalDM;
        UserData userData = result.putUserData();
        view.app.updateUserData(userData);
      }
      // Keeps the local following table in step with the server: a row is inserted on follow and
      // deleted on unfollow.
      FollowingData followingData = new FollowingData(
          view.sourceRow.userId, view.sourceRow.screenName,
          targetRow.userId, targetRow.screenName);
      if (follow)
        TweetDataStore.insertFollowing(context, followingData);
      else
        TweetDataStore.deleteFollowing(context, followingData);
    }
    return result;
  }

  @Override
  protected void onPostExecute(UserRow result) {
    AppLog.debug(logTag, "onPostExecute start");
    // null means the request failed or did not take, so the panel is reloaded from the server.
    if (result == null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        new FriendshipLoadTask(view, context, view.targetRow.screenName)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      } else
        new FriendshipLoadTask(view, context, view.targetRow.screenName).execute();
    } else {
      // Replacing targetRow before updateStatus makes later clicks and reloads use the refreshed
      // user.
      view.targetRow = result;
      view.updateStatus(follow, followedByTarget);
    }
    endTime = System.currentTimeMillis();
    AppLog.debug(logTag,"onPostExecute() Count=" + count + ", Time=" + (endTime - startTime) + "msec");
  }

  @Override
  protected void onPreExecute() {
    // Runs on the UI thread before doInBackground: it hides the button and the following badge and
    // blinks a loading label until updateStatus stops it.
    startTime = System.currentTimeMillis();
    count = 0;
    view.followButton.setVisibility(View.GONE);
    view.followingImage.setVisibility(View.GONE);
    view.followingText.setText(R.string.loading);
    view.setBlinkView(view.followingText);
  }
}
