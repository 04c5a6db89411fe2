/*
 * Base class for the app's swipeable pages, which shares refresh handling across subclasses.
 * onAttach binds the host activity, a main-thread Handler, the application object and a Twitter
 * client. Subclasses register content observers that set needsRefresh, and onDestroyView
 * unregisters them again. Each subclass implements refreshPage and is expected to reload only when
 * it is resumed and needsRefresh is set. refreshPage is called from onResume, from activatePage
 * and from observer callbacks.
 */
package com.veltaren.TweetPatrol.page;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.DismissListener;
import com.veltaren.TweetPatrol.view.TitleBarLinear;

import java.util.ArrayList;
import java.util.Iterator;

import twitter4j.Twitter;

public abstract class BasePageFragment extends Fragment {

	static final String TAG = BasePageFragment.class.getSimpleName();
	protected Handler handler;
	public TweetPatrolActivity activity;
	protected Twitter twitter;
	protected TweetPatrolApp app;
	/**
	 * Starts true so the first refreshPage after the view exists loads data; subclasses clear it
	 * when they reload, and observers or results set it again.
	 */
	protected boolean needsRefresh = true;
	/**
	 * Set by activatePage and cleared by deactivatePage.
	 */
	protected boolean active = false;
	/**
	 * Every ReloadObserver registered by this page, kept so onDestroyView can unregister each one.
	 */
	protected ArrayList observers = new ArrayList();

	public void activatePage() {
		active = true;
		refreshPage();
	}

	// Observer that reloads the page right away when it is resumed
	protected void registerReloadObserver(Uri uri) {
		// Mode 0 makes ReloadObserver post an immediate refreshPage when the page is resumed,
		// besides setting needsRefresh.
		ReloadObserver observer = new ReloadObserver(this, 0);
		activity.getApplicationContext().getContentResolver()
				.registerContentObserver(uri, true, observer);
		observers.add(observer);
	}

	public abstract void configureActionButton(
			ActionButtonFragment actionFragment);

	public abstract void configureTitleBar(TitleBarLinear titleLinear);

	public void deactivatePage() {
		active = false;
	}

	public void showToast(int messageId) {
		Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
	}

	// Observer that only marks the page for a later refresh
	protected void registerSilentObserver(Uri uri) {
		// Mode 1 only sets needsRefresh, so the change is picked up at the next refreshPage.
		ReloadObserver observer = new ReloadObserver(this, 1);
		activity.getApplicationContext().getContentResolver()
				.registerContentObserver(uri, true, observer);
		observers.add(observer);
	}

	public abstract int getPageKind();

	public abstract void onSelectionChanged(int position);

	public abstract void refreshPage();

	public DismissListener createPageCloseListener() {
		return new PageCloseListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onActivityCreated start instance of " + this);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		AppLog.debug(TAG, "onAttach start instance of " + this);
		super.onAttach(activity);
		// The host must be a TweetPatrolActivity, or this cast throws ClassCastException.
		this.activity = (TweetPatrolActivity) activity;
		// Created on the main thread during attach, so ReloadObserver can post refresh work back
		// to the UI thread from its callback.
		handler = new Handler();
		app = (TweetPatrolApp) activity.getApplication();
		twitter = TwitterClients.createTwitterInstance(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		AppLog.debug(TAG, "onDestroy start instance of " + this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		AppLog.debug(TAG, "onDestroyView start instance of " + this);
		super.onDestroyView();
		// Forces a full reload when a new view is created later, because the old list contents
		// went away with the view.
		needsRefresh = true;
		// Unregisters every observer and then empties the list, so observers registered again in
		// the next view lifecycle are not duplicated.
		Iterator itr = observers.iterator();
		do {
			if (!itr.hasNext())
				break;
			ReloadObserver observer = (ReloadObserver) itr.next();
			activity.getApplicationContext().getContentResolver()
					.unregisterContentObserver(observer);
		} while (true);
		observers.clear();
	}

	@Override
	public void onDetach() {
		AppLog.debug(TAG, "onDetach start instance of " + this);
		super.onDetach();
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume start instance of " + this);
		super.onResume();
		// Resuming always calls refreshPage; whether it reloads depends on the subclass check of
		// isResumed and needsRefresh.
		refreshPage();
	}

	@Override
	public void onStop() {
		AppLog.debug(TAG, "onStop start instance of " + this);
		super.onStop();
	}
}
