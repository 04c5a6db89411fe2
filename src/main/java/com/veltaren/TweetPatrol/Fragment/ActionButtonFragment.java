/*
 * Shows a row of icon-and-label action buttons built from drawable resource ids, reports taps to
 * an ActionClickListener as the tapped button's drawable id, and slides the row in or out as a
 * pull-to-refresh list changes state. onAttach keeps the host activity and onCreateView inflates
 * the row and reads the slide distance, so setButtons, setButtonVisible and pull-state calls need
 * both to have run first. buttonViews and buttonIds are parallel lists filled together by
 * setButtons, and onClick relies on equal indexes pairing a view with its id.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.ThemeResources;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class ActionButtonFragment extends Fragment
  implements View.OnClickListener, Animation.AnimationListener
{
  private static final String TAG = ActionButtonFragment.class.getSimpleName();
  private Activity activity;
  /**
   * Starts true, so an animated request to show does nothing until the row has first been hidden.
   */
  private boolean buttonsVisible = true;
  ArrayList buttonIds = new ArrayList();
  ArrayList buttonViews = new ArrayList();
  private LinearLayout buttonLine;
  public ActionClickListener actionListener;
  private View rootView;
  /**
   * Pixel height of one action button, read in onCreateView; the row slides vertically by this
   * much.
   */
  private int slideDistance;

  public void setActionListener(ActionClickListener listener)
  {
    this.actionListener = listener;
  }

  /**
   * Pulling down or a manual refresh hides the row and RESET brings it back; release, refreshing
   * and overscroll only log, and every change is animated.
   */
  public void onPullStateChanged(PullToRefreshBase.State state, PullToRefreshBase.Mode mode)
  {
    switch (state)
    {
    default:
      return;
    case RESET:
      AppLog.debug(TAG, "onPullEvent RESET");
      setButtonVisible(true, true);
      return;
    case PULL_TO_REFRESH:
      AppLog.debug(TAG, "onPullEvent PULL_TO_REFRESH");
      setButtonVisible(false, true);
      return;
    case RELEASE_TO_REFRESH:
      AppLog.debug(TAG, "onPullEvent RELEASE_TO_REFRESH");
      return;
    case REFRESHING:
      AppLog.debug(TAG, "onPullEvent REFRESHING");
      return;
    case MANUAL_REFRESHING:
      AppLog.debug(TAG, "onPullEvent MANUAL_REFRESHING");
      setButtonVisible(false, true);
      return;
    // OVERSCROLLING has no body and leaves the switch, so it reaches the log line after it.
    case OVERSCROLLING:
    }
    AppLog.debug(TAG, "onPullEvent OVERSCROLLING");
  }

  // With animation the bar slides in or out; without it the bar is shown or hidden at once.
  public void setButtonVisible(boolean visible, boolean animate)
  {
    if (animate)
    {
      // The row must be visible for a slide to be seen; after a hide, fillAfter keeps it drawn at
      // the shifted position.
      this.buttonLine.setVisibility(View.VISIBLE);
      // Only a real change of state starts a slide, so repeated hide requests during one pull do
      // not restart it.
      if (visible != this.buttonsVisible)
      {
        this.buttonsVisible = visible;
        slideView(this.buttonLine, visible);
      }
    }
    else if (visible)
    {
      this.buttonLine.setVisibility(View.VISIBLE);
      this.buttonsVisible = true;
    }
    else
    {
      this.buttonLine.setVisibility(View.GONE);
    }
  }

  public void setButtons(int[] drawableIds)
  {
    int j;
    // Old buttons and both lists are cleared so indexes in buttonViews and buttonIds stay paired
    // for the new set.
    this.buttonLine.removeAllViews();
    this.buttonViews.clear();
    this.buttonIds.clear();
    // -1 is MATCH_PARENT and 17 is Gravity.CENTER; with weight 1 each button gets an equal share,
    // e.g. four ids give four quarter-width buttons.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
    layoutParams.weight = 1.0F;
    layoutParams.gravity = 17;
    int i = drawableIds.length;

    for (j = 0; j < i; ++j)
    {
        int k = drawableIds[j];
        LinearLayout buttonLayout = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.action_button, null);
        View button = buttonLayout.findViewById(R.id.action_button);
        // Under the light theme the tap background is replaced by its light variant; otherwise the
        // layout's own background stays.
        if (AppPreferences.getColorTheme(getActivity()) == AppPreferences.THEME_LIGHT)
          button.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);

        button.setOnClickListener(this);
        ImageView icon = (ImageView)buttonLayout.findViewById(R.id.button_icon);
        // The icon goes through ThemeResources, but the id stored for clicks is the drawable id as
        // passed in.
        icon.setImageResource(ThemeResources.getThemedDrawable(this.activity, k));
        // the button's word: the string action_ plus the name of the button's drawable
        TextView label = (TextView)buttonLayout.findViewById(R.id.button_label);
        // E.g. a drawable whose entry name is x gets the label from the string resource action_x
        // in the app package.
        label.setText(getResources().getIdentifier("action_" + getResources().getResourceEntryName(k), "string", this.activity.getPackageName()));
        this.buttonLine.addView(buttonLayout, layoutParams);
        this.buttonViews.add(buttonLayout);
        // This drawable id is what onClick later hands to the listener.
        this.buttonIds.add(Integer.valueOf(k));
    }

    this.buttonLine.invalidate();
  }

  /**
   * Returns false without animating when the view is null, true once the 150 ms slide has started.
   */
  public boolean slideView(View view, boolean show)
  {
    boolean bool = false;
    if (view != null)
    {
        TranslateAnimation animation;
        if (show)
        {
          // Showing moves the view from slideDistance pixels below its place up to its place;
          // fillBefore applies the starting offset at once.
          animation = new TranslateAnimation(0.0F, 0.0F, this.slideDistance, 0.0F);
         animation.setFillAfter(false);
         animation.setFillBefore(true);
        }
      else
      {
        // Hiding moves it down by slideDistance, and fillAfter keeps it there after the animation
        // instead of jumping back.
        animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, this.slideDistance);
        animation.setFillAfter(true);
        animation.setFillBefore(false);
      }

      animation.setDuration(150L);
      animation.setAnimationListener(this);
      view.startAnimation(animation);
      bool = true;
    }
      return bool;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }

  @Override
  public void onAttach(Activity hostActivity)
  {
    super.onAttach(hostActivity);
    this.activity = hostActivity;
  }

  @Override
  public void onClick(View view)
  {
    // 0 stands for no match, since a real resource id is never 0.
    int i = 0;
    if (this.actionListener == null)
      return;
      // Every entry is checked; the last view equal to the clicked one decides the id.
      for (int j = 0; j < this.buttonViews.size(); ++j)
        i = (view == this.buttonViews.get(j)) ? ((Integer)this.buttonIds.get(j)).intValue() : i;

      if (i != 0)
        this.actionListener.onActionSelected(i);
    }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    AppLog.debug(TAG, "onCreateView start");
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    this.rootView = inflater.inflate(R.layout.action_button_linear, container, false);
    this.buttonLine = ((LinearLayout)this.rootView.findViewById(R.id.action_button_line));
    if (AppPreferences.getColorTheme(getActivity()) == AppPreferences.THEME_LIGHT)
    {
      this.buttonLine.setBackgroundResource(R.drawable.action_bar_bk_light);
    }

    // Uses the activity kept in onAttach, which the fragment lifecycle calls before onCreateView.
    this.slideDistance = this.activity.getResources().getDimensionPixelSize(R.dimen.action_button_hight);
    return this.rootView;
  }
}
