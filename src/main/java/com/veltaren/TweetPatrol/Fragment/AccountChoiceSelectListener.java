/*
 * Callback that receives the UserRow picked from an account list.
 */
package com.veltaren.TweetPatrol.Fragment;

import com.veltaren.TweetPatrol.Row.UserRow;

import java.util.EventListener;

public interface AccountChoiceSelectListener extends EventListener {
	public void onUserRowSelected(UserRow userRow);
}
