/*
 * Callback pair: one photo chosen, and a close request.
 */
package com.veltaren.TweetPatrol;

import com.veltaren.TweetPatrol.db.PhotoData;

public interface PhotoActionListener {
	public void onPhotoSelected(PhotoData data);

	public void onClose();
}
