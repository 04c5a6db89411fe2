/*
 * Callback for RatingDialog. On OK, done is true and rate holds the chosen value; on Cancel, done
 * is false and rate is 0.
 */
package com.veltaren.TweetPatrol.Fragment;

import java.util.EventListener;

public interface RatingListener extends EventListener {
	public void onRated(boolean done, int rate);
}
