/*
 * Callback through which LookupUsersTask delivers the users it looked up.
 */
package com.veltaren.TweetPatrol.task;

import com.veltaren.TweetPatrol.db.UserData;

import java.util.ArrayList;

public interface UserListCallback {
    /**
     * Receives the looked-up users, which may be an empty list.
     */
    public void onUsersLoaded(ArrayList<UserData> users);
}
