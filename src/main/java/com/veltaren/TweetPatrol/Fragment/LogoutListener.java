package com.veltaren.TweetPatrol.Fragment;

import java.util.EventListener;

/**
 * Callback that LogoutTask calls after a successful logout, before it restarts the main activity.
 */
public interface LogoutListener extends EventListener {
	public void onLogout();
}
