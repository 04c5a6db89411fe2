/*
 * Listener for item clicks in the user list screen's adapter view; it keeps a reference to that
 * screen in its activity field.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final UserListActivity activity;

    ItemClickListener(UserListActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
    }
}
