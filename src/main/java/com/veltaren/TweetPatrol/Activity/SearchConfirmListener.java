/*
 * Handles a confirmation dialog with a checkbox shown before a profile search. Confirming loads
 * the profile for the stored query, and each change of the checkbox is saved as a preference.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxListener;
import com.veltaren.TweetPatrol.util.AppPreferences;

class SearchConfirmListener implements ConfirmCheckboxListener {
    final UserListActivity activity;
    private final String query;

    SearchConfirmListener(UserListActivity act, String query) {
        activity = act;
        this.query = query;
    }

    @Override
    public void onConfirmed(boolean flag) {
        activity.loadUserProfile(query);
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        // The value is stored inverted: a checked box saves false and an unchecked box saves true
        // under key_profile_search_comfirm.
        AppPreferences.saveBoolean(activity.hostActivity, "key_profile_search_comfirm", !isChecked);
    }
}
