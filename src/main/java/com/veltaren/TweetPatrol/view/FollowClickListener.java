/*
 * Follow button click handler that asks the FollowStatusView to confirm the opposite of the state
 * shown when the listener was set.
 */
package com.veltaren.TweetPatrol.view;

import android.view.View;

class FollowClickListener implements View.OnClickListener {
  final FollowStatusView panel;
  /**
   * True when the source already follows the target, so a click proposes unfollowing.
   */
  private final boolean following;

  FollowClickListener(FollowStatusView panel, boolean following) {
    this.panel = panel;
    this.following = following;
  }

  @Override
  public void onClick(View v) {
    panel.showConfirmDialog(!following);
  }
}
