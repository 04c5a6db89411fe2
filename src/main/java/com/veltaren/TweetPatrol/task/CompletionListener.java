/*
 * Callback a task invokes once its post-execution work has finished.
 */
package com.veltaren.TweetPatrol.task;

import java.util.EventListener;

/**
 * LoadTweetDataTask calls onComplete after updating the list, pull mode and refresh state.
 */
public interface CompletionListener extends EventListener {
  void onComplete();
}
