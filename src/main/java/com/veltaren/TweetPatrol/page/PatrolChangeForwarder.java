/*
 * Relays a patrol toggle from one list row to the listener set on the adapter's page, and does
 * nothing when none is set.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnPatrolChangeListener;

class PatrolChangeForwarder implements OnPatrolChangeListener {

    @Override
    public void onPatrolChanged(int position, boolean isPatrol) {
        AppLog.debug(adapter.logTag, "onPatrolChanged start");
        //リスナが設定されている場合、転送
        if (adapter.page.patrolListener != null)
        {
        	// Passes the position fixed at construction, not the argument, so the page gets the
        	// adapter's row index.
        	adapter.page.patrolListener.onPatrolChanged(this.position, isPatrol);
        }
    }

    private final int position;

    final UserRowAdapter adapter;

    PatrolChangeForwarder(UserRowAdapter adapter, int position) {
    	this.adapter = adapter;
    	this.position = position;
    }

}
