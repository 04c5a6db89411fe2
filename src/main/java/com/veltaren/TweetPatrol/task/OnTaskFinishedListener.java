/*
 * Callback interface through which a finished task reports its boolean result.
 */
package com.veltaren.TweetPatrol.task;

import java.util.EventListener;

public interface OnTaskFinishedListener extends EventListener {
	public abstract void onFinished(boolean finished);
}
