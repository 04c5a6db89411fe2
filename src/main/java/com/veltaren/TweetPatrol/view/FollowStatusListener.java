/*
 * Callback that reports the follow state between two users after each panel update.
 */
package com.veltaren.TweetPatrol.view;

import java.util.EventListener;

public interface FollowStatusListener extends EventListener {
  void onFollowStatusChanged(
      long sourceId, long targetId, boolean following, boolean followedByTarget);
}
