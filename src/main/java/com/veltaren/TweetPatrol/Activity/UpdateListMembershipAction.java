/*
 * Asks the activity to confirm removing the user from a list when its detail row is tapped,
 * passing along the user row, the list data and the tapped DetailLinear.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.DetailLinear;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class UpdateListMembershipAction implements OnDetailClickListener {
    private final DetailLinear detailLinear;
    private final UserRow userRow;
    private final UserListData userData;
    final UserActivity activity;

    UpdateListMembershipAction(UserActivity activity, UserRow userRow, UserListData userData, DetailLinear detailLinear) {
        this.activity = activity;
        this.userRow = userRow;
        this.userData = userData;
        this.detailLinear = detailLinear;
    }

    @Override
    public void onDetailClick() {
        AppLog.debug(UserActivity.TAG, "onDetailClicked start");
        // No removal happens here; what follows is left to the activity's
        // showRemoveFromListConfirm.
        activity.showRemoveFromListConfirm(userRow, userData, detailLinear);
    }

}
