/*
 * Holds one account's user data together with its last check time, which starts at 0, and an
 * enabled flag, which starts true.
 */
package com.veltaren.TweetPatrol.service;

import com.veltaren.TweetPatrol.db.UserData;

class TrackedAccount {
	public UserData userData;
	public long lastCheckTime;
	public boolean enabled;
	final TweetPatrolService owner;

	public TrackedAccount(TweetPatrolService service, UserData user) {
		this.owner = service;
		this.userData = user;
		this.lastCheckTime = 0;
		this.enabled = true;
	}

}
