/*
 * Callback for action-row taps, receiving the drawable resource id of the tapped button.
 */
package com.veltaren.TweetPatrol.Fragment;

import java.util.EventListener;

public abstract interface ActionClickListener extends EventListener
{
  public abstract void onActionSelected(int actionId);
}
