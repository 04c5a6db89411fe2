/*
 * Runnable that calls refreshPage on the observer's page; ReloadObserver posts it to the page's
 * handler.
 */
package com.veltaren.TweetPatrol.page;

class ReloadRunnable implements Runnable {
	final ReloadObserver observer;

	ReloadRunnable(final ReloadObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		this.observer.owner.refreshPage();
	}
}
