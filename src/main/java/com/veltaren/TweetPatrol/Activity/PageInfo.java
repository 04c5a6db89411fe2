/*
 * Describes one pager page: a type code, a title resource and text, the fragment class to
 * instantiate, and the fragment instance that the pager adapter fills in later.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.page.BasePageFragment;

public class PageInfo {

	final TweetPatrolActivity activity;

	public int type;

	public int titleResId;

	public String title;

	public BasePageFragment fragment;

	public Class fragmentClass;

	public PageInfo(TweetPatrolActivity activity, int type, int titleResId,
			String title) {
		this.activity = activity;
		this.type = type;
		this.titleResId = titleResId;
		this.title = title;
	}

}
