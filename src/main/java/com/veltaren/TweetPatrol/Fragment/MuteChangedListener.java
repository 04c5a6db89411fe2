/*
 * Callback with a user's new mute flags: index 0 for tweets, index 1 for retweets.
 */
package com.veltaren.TweetPatrol.Fragment;

import java.util.EventListener;

public abstract interface MuteChangedListener extends EventListener
{
  public abstract void onMuteChanged(boolean[] muteFlags);
}
