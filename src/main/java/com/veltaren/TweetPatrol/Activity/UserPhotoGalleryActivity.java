/*
 * Shows a pull-to-refresh grid of one user's photos. The base onCreate checks login and reads the
 * extras first. The activity finishes when the user row has no screen name or an id of 0, or when
 * the userId extra is negative. Otherwise it clears the app's photos, sets the title bar from the
 * user row, hides the action buttons, and wires the grid, adapter and listeners. The first
 * onResume clears the items and starts a PhotoDataLoader for the user, and a set loadTask is
 * cancelled on a pause while finishing.
 */
package com.veltaren.TweetPatrol.Activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class UserPhotoGalleryActivity extends BaseTweetActivity {

    /**
     * Copy of the userId extra, set only after it passes the non-negative check; 0 is accepted.
     */
    long galleryUserId;

    static final String LOG_TAG = UserPhotoGalleryActivity.class.getSimpleName();

    PhotoGridAdapter adapter;
    ArrayList loadedPhotos;
    /**
     * The adapter's backing list, so clearing it on first resume empties what the grid shows.
     */
    ArrayList<PhotoData> photoItems;
    PullToRefreshGridView pullToRefreshGrid;
    private GridView gridView;

    View guideView;

    boolean hasLoaded;
    boolean isRefreshing;

    /**
     * Cancelled in onPause only when non-null and the activity is finishing.
     */
    UserPhotoTimelineLoader loadTask;

    /**
     * An empty override, so the base class's home action does nothing in this activity.
     */
    @Override
    public void onActionSelected(int id) {
    }

    //============================ACTIVITY EVENT HANDLER====================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.debug(LOG_TAG, "onCreate start");

        super.onCreate(savedInstanceState);

        // The base onCreate finishes the activity when no account exists. In that case none of the
        // views or lists below are set up.
        if(!isFinishing()) {

            setContentView(R.layout.user_photo_grid);

            // Precondition: the caller passes a "userRow" extra, because its fields are read here
            // directly.
            if(userRow.screenName == null || userRow.userId == 0) {

                finish();
            }

            else {

                // A missing userId extra defaults to -1 and also finishes the activity.
                if(userId < 0) {

                    finish();

                } else {
                    galleryUserId = userId;

                    app.clearPhotos();

                    // Must follow setContentView so the lookups find the title bar and action
                    // button fragment. titleBar is then used without a null check.
                    bindTitleBar(this);
                    String title = getString(R.string.user_photo_gallery_of, userRow.profileName);
                    titleBar.setTitleAndProfileImage(title, userRow.biggerProfileImageURL);
                    actionButtonFragment.setButtonVisible(false, true);

                    photoItems = new ArrayList();
                    adapter = new PhotoGridAdapter(this, hostActivity, R.layout.photo_grid_item, photoItems);

                    pullToRefreshGrid = (PullToRefreshGridView) findViewById(R.id.gridView);

                    // The over-scroll and indicator settings are applied only on Jelly Bean and
                    // later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        pullToRefreshGrid.setPullToRefreshOverScrollEnabled(false);
                        pullToRefreshGrid.setShowIndicator(true);
                    }

                    pullToRefreshGrid.setOnRefreshListener(new UserPhotoPullListener(this));
                    pullToRefreshGrid.setOnScrollListener(new UserPhotoScrollListener(this));
                    pullToRefreshGrid.setOnPullEventListener(new UserPhotoPullEventListener(this));

                    guideView = findViewById(R.id.guide);
                    guideView.setVisibility(View.GONE);

                    // The adapter is set on the inner GridView from getRefreshableView, not on the
                    // pull-to-refresh wrapper.
                    gridView = pullToRefreshGrid.getRefreshableView();
                    gridView.setAdapter(adapter);

                    loadedPhotos = new ArrayList();
                }
            }
        }
    }

    @Override
    public void onPause() {
        AppLog.debug(LOG_TAG, "onPause() start");

        super.onPause();

        // Cancels only when the activity is leaving for good, so a pause for another activity lets
        // the load keep running. cancel(true) also interrupts the worker thread.
        if(isFinishing()) {
            AppLog.debug(LOG_TAG, "isFinishing()!!");

            if(loadTask != null) {

                loadTask.cancel(true);
            }
        }
    }

    @Override
    public void onResume() {
        AppLog.debug(LOG_TAG, "onResume() start");

        super.onResume();

        // Runs the load once, not on every return to this activity. The loader is given
        // userRow.userId, not galleryUserId.
        if(firstResume) {

            firstResume = false;
            photoItems.clear();

            // From Honeycomb on, the thread pool executor keeps this load from queuing behind
            // other AsyncTasks on the default serial executor.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                new PhotoDataLoader(this, this, userRow.userId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }

            else{

                new PhotoDataLoader(this, this, userRow.userId).execute(new Void[0]);
            }
        }
    }
}
