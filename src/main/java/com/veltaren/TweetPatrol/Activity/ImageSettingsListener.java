/*
 * Receives the mute flags chosen in the mute settings dialog. It passes them, together with the
 * detail row and the user, to the tweet detail activity's setMuteTitle so the row is refreshed.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.MuteChangedListener;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.view.DetailLinear;

class ImageSettingsListener implements MuteChangedListener {
	
	ImageSettingsListener(ImageSettingsOpener parent, DetailLinear linear, UserRow userId) {
		this.parent = parent;
		this.linear = linear;
		this.user = userId;
	}

	@Override
	public void onMuteChanged(boolean[] isMutes) {
		parent.activity.setMuteTitle(isMutes, linear, user);
	}
	final ImageSettingsOpener parent;

	private final DetailLinear linear;
	private final UserRow user;

}
