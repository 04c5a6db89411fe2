/*
 * Logout listener handed to the menu dialog; it keeps a reference to its opener and takes no
 * action on logout.
 */
package com.veltaren.TweetPatrol.view;

import com.veltaren.TweetPatrol.Fragment.LogoutListener;

class EmptyMenuListener implements LogoutListener {
	
	final MenuOpenListener menuOpener;
	
	EmptyMenuListener(MenuOpenListener menuOpener) {
		this.menuOpener = menuOpener;
	}

	public void onLogout() {
	}
}
