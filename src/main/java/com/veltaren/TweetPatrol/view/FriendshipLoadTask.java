/*
 * Fetches the relationship between the view's source user and a target screen name in the
 * background, then draws it. Both users are matched by screen name. On success both status areas
 * are shown and updateStatus fills them. On a Twitter error rel stays null and both areas are
 * hidden.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.veltaren.TweetPatrol.ErrorRule;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Activity.BaseTweetActivity;
import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Relationship;
import twitter4j.TwitterException;

class FriendshipLoadTask extends AsyncTask<Void, Integer, Relationship> {
  final FollowStatusView view;
  private final String logTag =
      FollowStatusView.logTag + "#" + FriendshipLoadTask.class.getSimpleName();
  /**
   * Set to zero and only logged.
   */
  private int count;
  private long startTime;
  private long endTime;
  private String screenName;
  private BaseTweetActivity activity;

  public FriendshipLoadTask(FollowStatusView view, Context context, String screenName) {
    super();
    this.view = view;
    AppLog.debug(logTag, "FriendshipLoader start");
    // Throws ClassCastException unless the context is a BaseTweetActivity; the activity is kept
    // for the error message lookup.
    activity = (BaseTweetActivity)context;
    this.screenName = screenName;
  }

  @Override
  protected Relationship doInBackground(Void... params) {
    AppLog.debug(logTag, "doInBackground start");
    Relationship rel = null;
    try {
      String sourceScreenName = view.sourceRow.screenName;
      AppLog.debug(logTag, "mTwitter.showFriendship start source=" + sourceScreenName + ", target=" + screenName);
      rel = view.twitter.showFriendship(sourceScreenName, screenName);
      if (AppLog.isDebugEnabled()) {
        AppLog.debug(logTag, "isSourceFollowingTarget=" + rel.isSourceFollowingTarget());
        AppLog.debug(logTag, "isSourceFollowedByTarget=" + rel.isSourceFollowedByTarget());
      }
    } catch (TwitterException e) {
      List<ErrorRule> rules = new ArrayList<ErrorRule>();
      ErrorRule rule = new ErrorRule();
      // An HTTP 401 is reported as the target being protected, with its @-prefixed screen name in
      // the message.
      rule.statusCode = 401;
      rule.statusMessage = activity.getString(R.string.is_protected, "@" + screenName);
      rules.add(rule);
      view.app.handleTwitterErrorWithRules(e, rules);
      e.printStackTrace();
    }
    return rel;
  }

  @Override
  protected void onPostExecute(Relationship rel) {
    AppLog.debug(logTag, "onPostExecute start");
    // updateStatus is not called on this path, so the follow button stays hidden.
    if (rel == null) {
      view.followingArea.setVisibility(View.GONE);
      view.followedArea.setVisibility(View.GONE);
    } else {
      view.followingArea.setVisibility(View.VISIBLE);
      view.followedArea.setVisibility(View.VISIBLE);
      view.updateStatus(rel.isSourceFollowingTarget(), rel.isSourceFollowedByTarget());
      // The timing is logged only after a successful lookup.
      endTime = System.currentTimeMillis();
      AppLog.debug(logTag, "onPostExecute() Count=" + count + ", Time=" + (endTime - startTime) + "msec");
    }
  }

  @Override
  protected void onPreExecute() {
    startTime = System.currentTimeMillis();
    count = 0;
    // Unlike the change tasks, this also hides the followed badge, since both states are being
    // reloaded.
    view.followButton.setVisibility(View.GONE);
    view.followingImage.setVisibility(View.GONE);
    view.followedImage.setVisibility(View.GONE);
    view.followingText.setText(R.string.loading);
    view.setBlinkView(view.followingText);
  }
}
