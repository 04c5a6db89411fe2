/*
 * Watches the stream start URI, which is baseUri with id 1. On each change it posts a
 * StreamStartRunnable to the owning fragment's handler, so the page work runs on that handler's
 * thread.
 */
package com.veltaren.TweetPatrol.page;

import android.database.ContentObserver;

import com.veltaren.TweetPatrol.util.AppLog;

public class StreamStartObserver extends ContentObserver {

  final StreamFragment owner;

  public StreamStartObserver(StreamFragment o)
  {
    super(null);
    owner = o;
  }

  @Override
  public void onChange(boolean flag)
  {
    AppLog.debug(StreamFragment.TAG, (new StringBuilder("StreamServiceStartObserver#onChange start selfChange=")).append(flag).append(", my class=").append(owner.activity.getClass().getSimpleName()).toString());
    super.onChange(flag);
    owner.handler.post(new StreamStartRunnable(this));
  }
}
