/*
 * Routes a detail-row click, via the load task that installed it, to the favorite confirmation
 * prompt.
 */
package com.veltaren.TweetPatrol.view;

class DetailClickDelegate implements OnDetailClickListener {
	final TweetStatusLoadTask loader;
	DetailClickDelegate(TweetStatusLoadTask loader) {
		this.loader = loader;
	}
	@Override
	public void onDetailClick() {
		loader.owner.confirmFavoriteToggle();
	}
}
