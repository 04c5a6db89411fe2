/*
 * Photo grid page for one selected user. It loads pages of stored photo data in the background and
 * appends them to a pull-to-refresh grid. refreshPage resets the paging position and clears the
 * grid, and a pull from the bottom appends the next page. A content observer on the photo data URI
 * reloads the page when the data changes. The scroll listener and the pull listener together
 * control a guide view that is shown at the bottom of the grid.
 */
package com.veltaren.TweetPatrol.page;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.StreamPosition;
import com.veltaren.TweetPatrol.db.PhotoDataColumns;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.view.TitleBarLinear;
import com.veltaren.TweetPatrol.view.UserSelectLinear;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class PhotoGalleryFragment extends BasePageFragment {

	static final String TAG10 = PhotoGalleryFragment.class.getSimpleName();

	ArrayList photoItems = new ArrayList();
	/**
	 * Backing list of the adapter; loaders append to it, and refreshPage empties it.
	 */
	ArrayList photoList;
	/**
	 * Paging position passed to each PhotoLoadTask query; replaced with a new one on a full
	 * refresh.
	 */
	StreamPosition mPage;
	PhotoAdapter adapter;
	private GridView gridView;
	PullToRefreshGridView refreshView;
	/**
	 * The user whose photos are shown; it is restored from preferences and changed by
	 * PhotoUserSelectListener.
	 */
	long userId;
	View guideView;
	/**
	 * Kept up to date by PhotoScrollListener from the grid's scroll position.
	 */
	boolean atTop;
	boolean atBottom;

	@Override
	public void activatePage() {
		AppLog.debug(TAG10, "onPageActive start instance of " + this);
		super.activatePage();
	}

	@Override
	public void configureActionButton(ActionButtonFragment actionFragment) {
		actionFragment.setButtonVisible(false, true);
	}

	@Override
	public void configureTitleBar(TitleBarLinear titleLinear) {
		titleLinear.setTitleAndIcon(R.string.title_photo_gallery, 0);
	}

	@Override
	public void deactivatePage() {
		AppLog.debug(TAG10, "onPageInActive start instance of " + this);
		super.deactivatePage();
	}

	@Override
	public void onSelectionChanged(int position) {
	}

	@Override
	public void refreshPage() {
		AppLog.debug(TAG10, "onPageRefresh start instance of " + this);
		// Needs photoList and adapter from onCreateView; the isResumed check means the view exists
		// when this runs.
		if (isResumed() == true && needsRefresh) {
			needsRefresh = false;
			// A new StreamPosition starts paging again from the beginning, and clearing the list
			// drops the photos of the previous user or data.
			mPage = new StreamPosition();
			photoList.clear();
			adapter.notifyDataSetChanged();
			// From Honeycomb on, plain execute runs AsyncTasks one at a time on a serial executor,
			// so the thread pool is used to avoid queuing behind other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				(new PhotoLoadTask(this, activity)).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			else
				(new PhotoLoadTask(this, activity)).execute(new Void[0]);
		}
	}

	@Override
	public int getPageKind() {
		return 7;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppLog.debug(TAG10, "onActivityCreated start instance of " + this);
		super.onActivityCreated(savedInstanceState);
		// Registered after the view exists; the base onDestroyView unregisters it, so each view
		// lifecycle holds exactly one registration.
		registerReloadObserver(PhotoDataColumns.contentUri);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.debug(TAG10, "onCreateView start instance of " + this);
		View layout = inflater.inflate(R.layout.photo_grid, container, false);
		photoList = new ArrayList();
		adapter = new PhotoAdapter(this, activity, R.layout.photo_grid_item,
				photoList);

		// --- GridView ---
		refreshView = (PullToRefreshGridView) layout.findViewById(R.id.gridView);
		// These refresh settings are applied only on Jelly Bean and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			refreshView.setPullToRefreshOverScrollEnabled(false);
			refreshView.setShowIndicator(true);
		}
		refreshView.setOnRefreshListener(new PhotoRefreshListener(this));
		refreshView.setOnScrollListener(new PhotoScrollListener(this));
		refreshView.setOnPullEventListener(new PhotoPullEventListener(this));

		// Defaults to 0 when no user was chosen before.
		userId = AppPreferences.loadLong(activity, "lastGalleryUser", 0L);
		UserSelectLinear userSelectLinear = ((UserSelectLinear) layout
				.findViewById(R.id.acount_linear));
		userSelectLinear.setSelection(userId);
		userSelectLinear
				.setDialogListener(new PhotoUserSelectListener(this));

		TextView emptyView = new TextView(activity);
		int padding = getResources().getDimensionPixelSize(R.dimen.empty_view_padding);
		emptyView.setPadding(padding, padding, padding, padding);
		emptyView.setText(R.string.photo_gallery_empty);
		emptyView.setTextSize(14.0f);
		emptyView.setTextColor(getResources().getColor(R.color.gray));
		refreshView.setEmptyView(emptyView);

		guideView = layout.findViewById(R.id.guide);
		// Hidden at first; PhotoScrollListener shows it when the grid reaches the bottom.
		guideView.setVisibility(View.GONE);

		gridView = refreshView.getRefreshableView();
		gridView.setAdapter(adapter);
		
		return layout;
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG10, "onResume() start");
		super.onResume();
	}

}
