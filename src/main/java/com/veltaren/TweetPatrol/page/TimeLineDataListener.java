/*
 * Completion callback for LoadTweetDataTask, set in loadWeb: when loading finishes it asks the
 * fragment's adapter to refresh.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.task.CompletionListener;

class TimeLineDataListener implements CompletionListener {
    final BaseTimeLineFragment fragment;

    TimeLineDataListener(BaseTimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.adapter.refresh();
    }

}
