/*
 * Closes the page on the confirm activity when run, so the close can be posted and run later.
 */
package com.veltaren.TweetPatrol.Activity;

class PageCloseRunnable implements Runnable {

    final PageCloseComfirmActivity activity;

    PageCloseRunnable(PageCloseComfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closePage();
    }
}
