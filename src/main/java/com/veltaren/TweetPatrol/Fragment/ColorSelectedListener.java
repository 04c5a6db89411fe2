/*
 * Receives the colour int just applied to a user's label, transparent when cleared.
 */
package com.veltaren.TweetPatrol.Fragment;

import java.util.EventListener;

public interface ColorSelectedListener extends EventListener {
	public void onColorSelected(int colorInt);
}
