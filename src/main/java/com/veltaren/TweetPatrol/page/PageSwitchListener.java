/*
 * Click handler that asks the adapter's owner to confirm deleting the keyword at the list index
 * captured when the handler was built.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class PageSwitchListener implements OnDetailClickListener {
	final KeywordAdapter adapter;

	PageSwitchListener(final KeywordAdapter listener, final int listViewIndex) {
		this.adapter = listener;
		this.listViewIndex = listViewIndex;
	}

	private final int listViewIndex;

	@Override
	public void onDetailClick() {
		// The index is fixed at construction, so a list that changes order later still uses the
		// old position.
		this.adapter.owner.confirmDeleteKeyword(this.listViewIndex);
	}
}
