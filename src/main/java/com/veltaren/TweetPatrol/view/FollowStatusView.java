/*
 * Panel that shows one account's profile and whether it follows, and is followed by, a target
 * user, with a button to change that. bindUsers must be called first: it stores both users, gets
 * the Twitter client for the source and starts FriendshipLoadTask, whose result feeds
 * updateStatus. The button opens a confirmation dialog whose listener starts FriendshipChangeTask
 * or FriendshipProtectTask. Those tasks read and write this view's package-visible fields
 * (twitter, sourceRow, targetRow, widgets) directly and end in updateStatus or a reload.
 * updateStatus redraws both badges, rebinds the button and notifies the optional listener.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Activity.BaseTweetActivity;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.ThemeResources;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.loopj.android.image.SmartImageView;

import twitter4j.Twitter;

public class FollowStatusView extends LinearLayout {
  /**
   * Also used as the prefix for the friendship tasks' log tags.
   */
  static final String logTag = FollowStatusView.class.getSimpleName();
  BaseTweetActivity activity;
  TweetPatrolApp app;
  private SmartImageView profileImage;
  private TextView profileName;
  View followingArea;
  View followedArea;
  ImageView followingImage;
  TextView followingText;
  ImageView followedImage;
  private TextView followedText;
  Button followButton;

  /**
   * Client for the source user's account, set by bindUsers; the tasks call it on background
   * threads.
   */
  Twitter twitter;
  UserRow sourceRow;
  /**
   * sourceRow is the account whose relationship is shown; targetRow is the other user, replaced by
   * the refreshed row after a successful change.
   */
  UserRow targetRow;

  /**
   * Optional; while null, nobody is notified.
   */
  FollowStatusListener listener = null;

  public FollowStatusView(Context context) {
		super(context);
    initViews(context);
  }

  private void initViews(Context context) {
    // Throws ClassCastException unless the context is a BaseTweetActivity, which the dialog and
    // the tasks also rely on.
    activity = (BaseTweetActivity)context;
    app = (TweetPatrolApp)activity.getApplication();
    // Inflating with this as root attaches the layout's children to this LinearLayout, so the
    // findViewById calls below find them.
    LayoutInflater.from(context).inflate(R.layout.follow_status_linear, this);
    profileImage = (SmartImageView)findViewById(R.id.profile_image);
    profileName = (TextView)findViewById(R.id.profile_name);
    followingArea = findViewById(R.id.following_area);
    followedArea = findViewById(R.id.followed_area);

    followButton = (Button)findViewById(R.id.follow_btn);
    int color = context.getResources().getColor(ThemeResources.getThemedColor(context, R.color.white));
    followButton.setTextColor(color);
    followButton.setBackgroundResource(ThemeResources.getThemedDrawable(context, R.drawable.btn_background));

    followingImage = (ImageView)findViewById(R.id.following_image);
    followingText = (TextView)findViewById(R.id.following);

    followedImage = (ImageView)findViewById(R.id.followed_image);
    followedText = (TextView)findViewById(R.id.followed);
  }

  /**
   * follow is the action being proposed: true asks to follow, false to unfollow. The same value
   * goes to FollowConfirmListener, so a yes runs the matching task.
   */
  void showConfirmDialog(boolean follow) {
    Bundle bundle = new Bundle();
    bundle.putString("title", activity.getString(R.string.confirm));
    if (follow)
      bundle.putString("message", activity.getString(R.string.friendship_friends_true_confirm));
    else
      bundle.putString("message", activity.getString(R.string.friendship_friends_false_confirm));
    // Button labels are passed as string resource ids for ConfirmDialogFragment to resolve.
    bundle.putInt("negativeId", R.string.no);
    bundle.putInt("positiveId", R.string.yes);

    ConfirmDialogFragment newFragment = new ConfirmDialogFragment();
    newFragment.setArguments(bundle);
    newFragment.setListener(new FollowConfirmListener(this, follow));
    newFragment.show(activity.getSupportFragmentManager(), ConfirmDialogFragment.TAG);
  }

  /**
   * follow tells whether the source follows the target, and followedByTarget whether the target
   * follows the source. Each picks an active or grayed label, badge and text color.
   */
  void updateStatus(boolean follow, boolean followedByTarget) {
    String labelFollowing = null;
    String labelFollowed = null;
    int imageResIdFollowing = 0;
    int imageResIdFollowed = 0;
    int colorIdFollowing = 0;
    // The colorId variables receive resolved color values from getColor, not resource ids.
    int colorIdFollowed = 0;
    if (follow) { // isSourceFollowingTarget
      labelFollowing = activity.getString(R.string.friendship_friends_true);
      imageResIdFollowing = ThemeResources.getThemedDrawable(activity, R.drawable.ic_badge_forward_holo_light);
      colorIdFollowing = activity.getResources().getColor(R.color.user_list_text_color);
    } else {
      labelFollowing = activity.getString(R.string.friendship_friends_false);
      imageResIdFollowing = ThemeResources.getThemedDrawable(activity, R.drawable.ic_badge_forward_holo_light_off);
      colorIdFollowing = activity.getResources().getColor(R.color.gray);
    }
    followingText.setText(labelFollowing);
    followingText.setTextColor(colorIdFollowing);
    followingImage.setImageResource(imageResIdFollowing);
    if (followedByTarget) { // isSourceFollowedByTarget
      labelFollowed = activity.getString(R.string.friendship_following_true);
      imageResIdFollowed = ThemeResources.getThemedDrawable(activity, R.drawable.ic_badge_reply_holo_light);
      colorIdFollowed = activity.getResources().getColor(R.color.user_list_text_color);
    } else {
      labelFollowed = activity.getString(R.string.friendship_following_false);
      imageResIdFollowed = ThemeResources.getThemedDrawable(activity, R.drawable.ic_badge_reply_holo_light_off);
      colorIdFollowed = activity.getResources().getColor(R.color.gray);
    }
    followedText.setText(labelFollowed);
    followedText.setTextColor(colorIdFollowed);
    followedImage.setImageResource(imageResIdFollowed);

    // Ends the loading blink that the tasks' onPreExecute started on followingText.
    stopBlink(followingText);
    setCheckedFollowSw(follow);

    // sourceRow and targetRow must already be bound, since their ids are read here.
    if (listener != null)
      listener.onFollowStatusChanged(
          sourceRow.userId, targetRow.userId, follow, followedByTarget);
  }

  /**
   * Shows again the button and badges that loading hid, and labels the button with the action a
   * click would take: unfollow when following, follow otherwise.
   */
  private void setCheckedFollowSw(boolean follow) {
    followButton.setVisibility(VISIBLE);
    // The old listener is dropped before a new one capturing the current state is set, so a click
    // proposes the opposite of what was last drawn.
    followButton.setOnClickListener(null);
    if (follow)
      followButton.setText("  "+getContext().getText(R.string.do_follow_release)+"  ");
    else
      followButton.setText("  "+getContext().getText(R.string.do_follow)+"  ");
    followButton.setOnClickListener(new FollowClickListener(this, follow));
    followingImage.setVisibility(VISIBLE);
    followedImage.setVisibility(VISIBLE);
  }

  public void stopBlink(TextView textView) {
    if (textView != null) textView.clearAnimation();
  }

  /**
   * Must run before any task or click, because it sets the users and the client that the tasks
   * read. The picture and name shown are the source user's, and the relationship is looked up by
   * the target's screen name.
   */
  public void bindUsers(UserRow targetRow, UserRow sourceRow) {
    this.targetRow = targetRow;
    this.sourceRow = sourceRow;
    twitter = TwitterClients.getTwitterInstance(activity, sourceRow.userId);
    com.loopj.android.image.ImageSize options = TweetDataStore.buildProfileImageOptions(activity, 3);
    profileImage.setImageUrl(
        sourceRow.biggerProfileImageURL,
        R.drawable.ic_dialog_alert_holo_light,
        R.drawable.loading,
        options);
    profileName.setText(sourceRow.profileName);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      new FriendshipLoadTask(this, activity, this.targetRow.screenName)
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else
      new FriendshipLoadTask(this, activity, this.targetRow.screenName).execute();
  }

  @Override
  protected void onDetachedFromWindow() {
  }

  /**
   * Pulses the text between 40% and full opacity every 400 ms, repeating until stopBlink clears
   * the animation.
   */
  public void setBlinkView(TextView textView) {
    if (textView != null) {
      Animation anim = new AlphaAnimation(0.4f, 1.0f);
      anim.setDuration(400);
      anim.setRepeatCount(Animation.INFINITE);
      textView.startAnimation(anim);
    }
  }

  /**
   * Only one listener is held; a new call replaces the previous one, and null removes it.
   */
  public void setOnFollowStatusChangeListener(FollowStatusListener listener) {
    this.listener = listener;
  }
}
