/*
 * Feeds the activity's page list to a ViewPager. The page count is the list size, and each page
 * fragment is created by reflection from its PageInfo class and stored back on that PageInfo so
 * getFragment can find it later by position. The other overrides mostly log and defer to the base
 * adapter; saveState returns null, so the base adapter's saved state is not produced.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.Toast;

import com.veltaren.TweetPatrol.page.BasePageFragment;
import com.veltaren.TweetPatrol.util.AppLog;

public class TweetPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private final String tag = TweetPatrolActivity.TAG + "#"
			+ TweetPagerAdapter.class.getSimpleName();

	final TweetPatrolActivity activity;

	public TweetPagerAdapter(TweetPatrolActivity activity,
			android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	// 最初に番号を指示してFragmentを受け取るメソッド
	@Override
	public BasePageFragment getItem(int position) {
		AppLog.debug(tag, "getItem() start position=" + position);
		try {

			// newInstance needs an accessible no-argument constructor; if it fails, either
			// exception is printed and the method returns null for that position.
			activity.pageInfos.get(position).fragment = (BasePageFragment) activity.pageInfos
					.get(position).fragmentClass.newInstance();

			return activity.pageInfos.get(position).fragment;

		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return null;
	}

	public BasePageFragment getFragment(int position) {
		AppLog.debug(TweetPatrolActivity.TAG, "getFragment() start position="
				+ position);

		AppLog.debug(TweetPatrolActivity.TAG, "mPageInfos.size()="
				+ activity.pageInfos.size());

		BasePageFragment fb;

		// Positions at or past the list size return null instead of throwing; an entry's fragment
		// is also null until getItem has run for that position.
		if (activity.pageInfos.size() > position) {

			fb = activity.pageInfos.get(position).fragment;
			AppLog.debug(TweetPatrolActivity.TAG, "fb=" + fb);

		}
		else {
			AppLog.debug(TweetPatrolActivity.TAG,
					"getFragment() return null");
			fb = null;
		}

		return fb;

	}

	@Override
	public Parcelable saveState() {

		AppLog.debug(tag, "saveState() start");

		AppLog.isDebugEnabled();

		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

		AppLog.debug(tag, "restoreState() start");

		super.restoreState(state, loader);

		if (AppLog.isDebugEnabled()) {
			Toast.makeText(activity.hostActivity, "restoreState()!!",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void startUpdate(ViewGroup container) {

		AppLog.debug(tag, "startUpdate() start container=" + container);

		super.startUpdate(container);

	}

	@Override
	public int getCount() {
		// Must stay in step with pageInfos, since getItem and getFragment index into the same
		// list.
		return activity.pageInfos.size();
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		AppLog.debug(tag, "finishUpdate() start container=" + container);

		super.finishUpdate(container);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		AppLog.debug(tag, "destroyItem() start position=" + position);

		super.destroyItem(container, position, object);
	}

}
