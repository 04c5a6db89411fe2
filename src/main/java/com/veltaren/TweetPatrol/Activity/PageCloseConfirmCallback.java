/*
 * Handles the close-page confirmation: confirming closes the page, and declining only finishes the
 * confirm activity. A ticked checkbox stores false under key_page_close_comfirm, so the preference
 * always holds the opposite of the checkbox.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxListener;
import com.veltaren.TweetPatrol.util.AppPreferences;

class PageCloseConfirmCallback implements ConfirmCheckboxListener {

    final PageCloseComfirmActivity activity;

    PageCloseConfirmCallback(PageCloseComfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed(boolean inputValue) {
        if (inputValue) {
            activity.closePage();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        boolean confirm = !isChecked;
        AppPreferences.saveBoolean(activity.activity, "key_page_close_comfirm", confirm);
    }

}
