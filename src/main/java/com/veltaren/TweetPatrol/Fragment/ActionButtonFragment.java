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
  private boolean buttonsVisible = true;
  ArrayList buttonIds = new ArrayList();
  ArrayList buttonViews = new ArrayList();
  private LinearLayout buttonLine;
  public ActionClickListener actionListener;
  private View rootView;
  private int slideDistance;

  public void setActionListener(ActionClickListener paramActionClickListener)
  {
    this.actionListener = paramActionClickListener;
  }

  public void onPullStateChanged(PullToRefreshBase.State paramState, PullToRefreshBase.Mode paramMode)
  {
    switch (paramState)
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
    case OVERSCROLLING:
    }
    AppLog.debug(TAG, "onPullEvent OVERSCROLLING");
  }

  // With animation the bar slides in or out; without it the bar is shown or hidden at once.
  public void setButtonVisible(boolean paramBoolean1, boolean paramBoolean2)
  {
    if (paramBoolean2)
    {
      this.buttonLine.setVisibility(View.VISIBLE);
      if (paramBoolean1 != this.buttonsVisible)
      {
        this.buttonsVisible = paramBoolean1;
        slideView(this.buttonLine, paramBoolean1);
      }
    }
    else if (paramBoolean1)
    {
      this.buttonLine.setVisibility(View.VISIBLE);
      this.buttonsVisible = true;
    }
    else
    {
      this.buttonLine.setVisibility(View.GONE);
    }
  }

  public void setButtons(int[] paramArrayOfInt)
  {
    int j;
    this.buttonLine.removeAllViews();
    this.buttonViews.clear();
    this.buttonIds.clear();
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    localLayoutParams.weight = 1.0F;
    localLayoutParams.gravity = 17;
    int i = paramArrayOfInt.length;

    for (j = 0; j < i; ++j)
    {
        int k = paramArrayOfInt[j];
        LinearLayout localLinearLayout = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.action_button, null);
        View localView = localLinearLayout.findViewById(R.id.action_button);
        if (AppPreferences.getColorTheme(getActivity()) == AppPreferences.THEME_LIGHT)
          localView.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);

        localView.setOnClickListener(this);
        ImageView localImageView = (ImageView)localLinearLayout.findViewById(R.id.button_icon);
        localImageView.setImageResource(ThemeResources.getThemedDrawable(this.activity, k));
        // the button's word: the string action_ plus the name of the button's drawable
        TextView localTextView = (TextView)localLinearLayout.findViewById(R.id.button_label);
        localTextView.setText(getResources().getIdentifier("action_" + getResources().getResourceEntryName(k), "string", this.activity.getPackageName()));
        this.buttonLine.addView(localLinearLayout, localLayoutParams);
        this.buttonViews.add(localLinearLayout);
        this.buttonIds.add(Integer.valueOf(k));
    }

    this.buttonLine.invalidate();
  }

  public boolean slideView(View paramView, boolean paramBoolean)
  {
    boolean bool = false;
    if (paramView != null)
    {
        TranslateAnimation localTranslateAnimation;
        if (paramBoolean)
        {
          localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, this.slideDistance, 0.0F);
         localTranslateAnimation.setFillAfter(false);
         localTranslateAnimation.setFillBefore(true);
        }
      else
      {
        localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, this.slideDistance);
        localTranslateAnimation.setFillAfter(true);
        localTranslateAnimation.setFillBefore(false);
      }

      localTranslateAnimation.setDuration(150L);
      localTranslateAnimation.setAnimationListener(this);
      paramView.startAnimation(localTranslateAnimation);
      bool = true;
    }
      return bool;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
  }

  @Override
  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
  }

  @Override
  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    this.activity = paramActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    int i = 0;
    if (this.actionListener == null)
      return;
      for (int j = 0; j < this.buttonViews.size(); ++j)
        i = (paramView == this.buttonViews.get(j)) ? ((Integer)this.buttonIds.get(j)).intValue() : i;

      if (i != 0)
        this.actionListener.onActionSelected(i);
    }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    AppLog.debug(TAG, "onCreateView start");
    this.rootView = paramLayoutInflater.inflate(R.layout.action_button_linear, paramViewGroup, false);
    this.buttonLine = ((LinearLayout)this.rootView.findViewById(R.id.action_button_line));
    if (AppPreferences.getColorTheme(getActivity()) == AppPreferences.THEME_LIGHT)
    {
      this.buttonLine.setBackgroundResource(R.drawable.action_bar_bk_light);
    }

    this.slideDistance = this.activity.getResources().getDimensionPixelSize(R.dimen.action_button_hight);
    return this.rootView;
  }
}
