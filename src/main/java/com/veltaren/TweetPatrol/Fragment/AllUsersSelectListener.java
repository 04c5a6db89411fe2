package com.veltaren.TweetPatrol.Fragment;

import com.veltaren.TweetPatrol.Row.UserRow;

import java.util.EventListener;

/**
 * Gets the tapped row; userId 0 means all users were chosen.
 */
public interface AllUsersSelectListener extends EventListener{
    /* call when a user is selected */
    void onUserSelected(UserRow u);
}
