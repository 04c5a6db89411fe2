/*
 * A confirmation listener that ignores the answer, so the dialog's result changes neither the page
 * nor the activity.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ConfirmListener;

class PageCloseEmptyCallback implements ConfirmListener {

    final PageCloseComfirmActivity activity;

    PageCloseEmptyCallback(PageCloseComfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(boolean inputValue) {
        // 何もしない。
    }

}
