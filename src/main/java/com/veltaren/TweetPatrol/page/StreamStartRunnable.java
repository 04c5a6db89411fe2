/*
 * Runs on the fragment's handler after a stream start. It refreshes the page with true when the
 * page has action buttons and is active. It fills the search box, when one exists, with the latest
 * stored suggestion for the page id.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;

class StreamStartRunnable
  implements Runnable
{

  final StreamStartObserver owner;

  StreamStartRunnable(StreamStartObserver o)
  {
    owner = o;
  }

  public void run()
  {
    AppLog.debug(StreamFragment.TAG, (new StringBuilder("mActionButton=")).append(owner.owner.actionButton).toString());
    if (owner.owner.actionButton != null && owner.owner.active)
      owner.owner.refreshPage(true);
    if (owner.owner.searchBox != null)
    {
      String s = TweetDataStore.selectLatestSuggestion(owner.owner.activity, owner.owner.pageId);
      owner.owner.searchBox.setText(s);
    }
  }
}
