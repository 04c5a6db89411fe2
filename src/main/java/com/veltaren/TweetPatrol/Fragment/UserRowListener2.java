package com.veltaren.TweetPatrol.Fragment;

import com.veltaren.TweetPatrol.Row.UserRow;

import java.util.EventListener;

public interface UserRowListener2 extends EventListener {
	public void onUserRowSelected(UserRow userRow);
}
