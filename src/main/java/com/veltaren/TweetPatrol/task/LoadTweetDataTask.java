/*
 * Loads up to 60 stored tweets for one kind key on a background thread and feeds them into a list
 * adapter. onPreExecute empties the shared tweets list, doInBackground queries the content
 * provider newest-first and publishes the first 8 rows early through onProgressUpdate. The
 * remaining rows are returned to onPostExecute, which appends them and sets the pull-to-refresh
 * mode. It also starts a refresh if requested and notifies the optional CompletionListener. After
 * loading, stored tweets older than the last kept row are deleted, so the database keeps roughly
 * what the list shows.
 */
package com.veltaren.TweetPatrol.task;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TimeLineActivity.TweetListAdapter;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.db.TweetDataColumns;
import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The progress and result types are both row lists, so the early batch and the final remainder are
 * appended to the same tweets list in order.
 */
public class LoadTweetDataTask extends AsyncTask<Void, ArrayList<TweetRow>, ArrayList<TweetRow>> {
	private final String TAG = LoadTweetDataTask.class.getSimpleName();

	private long startTime;
	private long endTime;
	/**
	 * Counts every row read from the cursor, including those published early; reset in
	 * onPreExecute.
	 */
	private int loadedCount;
	private boolean refreshing;

	private Activity activity;
	private TweetPatrolApp app;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Shared with the adapter; this task clears it and appends to it on the UI thread only.
     */
    private ArrayList<TweetRow> tweets;
    private TweetListAdapter adapter;
    private String key; // Kind Key

    /**
     * Optional; when null, onPostExecute skips the completion call.
     */
    public CompletionListener listener;

	public LoadTweetDataTask(Activity activity, ArrayList<TweetRow> tweets,
			TweetListAdapter adapter, PullToRefreshListView listView,
			String key, boolean refreshing) {

		super();
        AppLog.debug(TAG, "LoadTweetDataTask start kindKey="+ key);
		this.activity = activity;
        this.app = (TweetPatrolApp) activity.getApplication();
		this.tweets = tweets;
		this.adapter = adapter;
		this.pullToRefreshListView = listView;
		this.key = key;
		this.refreshing = refreshing;
	}

	@Override
	protected ArrayList<TweetRow> doInBackground(Void... params) {
		AppLog.debug(TAG, "doInBackground start");
		ArrayList<TweetRow> firstRows = new ArrayList<TweetRow>();
		ArrayList<TweetRow> rowList = new ArrayList<TweetRow>();
        // Rows are sorted by tweetId descending, so the list runs newest first and the last row
        // read is the oldest one loaded.
        Cursor cursor = activity.getContentResolver().query(TweetDataColumns.TWEET_CONTENT_URI,
        		TweetDataColumns.TWEET_COLUMNS, "kindKey = ?", new String[] { String.valueOf(key) },
        		"tweetId desc, duringLine");
        try {
            try {
                if (!cursor.moveToFirst()) {
                    AppLog.debug(TAG, "TweetData not found...");
                    return rowList;
                }
                // The first 8 rows are published early; at most 60 rows are loaded.
                do {
	        		TweetData tweet = new TweetData(cursor);
	        		AppLog.debug(TAG, "TweetData =" + tweet.toLogString());
	        		TweetRow row = new TweetRow(tweet, app);
	        		loadedCount++;
	        		// Example with 25 matching rows: rows 1 to 8 go into firstRows and are
	        		// published when the count reaches 8, and rows 9 to 25 (17 rows) collect in
	        		// rowList. With exactly 8 rows, all are published and rowList stays empty.
	        		if (loadedCount <= 8) {
	        			firstRows.add(row);
	        			if (loadedCount == 8) {
	        				publishProgress(firstRows);
	        			}
	        		} else {
	        			rowList.add(row);
	        		}
                } while ((loadedCount != 60) && cursor.moveToNext());
            } catch (Exception e) {
            	e.printStackTrace();
            	return rowList;
            }
       		// Fewer than 8 rows means nothing was published, so the partial first batch becomes
       		// the result. With 5 rows, all 5 are returned here.
       		if (loadedCount < 8) {
       			rowList = firstRows;
       		}
            try {
            	if (rowList.size() > 0) {
            		// A trailing row flagged isDuringLine is dropped before its tweetId is used as
            		// the deletion cutoff.
            		if (rowList.get(rowList.size()-1).isDuringLine) {
            			rowList.remove(rowList.size()-1);
            		}
            		long tweetId = rowList.get(rowList.size()-1).tweetId;
					// Deletion runs only when rowList is not empty, so a load of exactly 8 rows
					// deletes nothing. A failure here is logged, and the rows are still returned.
					TweetDataStore.deleteTweetsOlderThan(activity, key, tweetId);
            	}
            } catch (Exception e) {
            	e.printStackTrace();
            }
            return rowList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(ArrayList<TweetRow> rowList) {
    	AppLog.debug(TAG, "onPostExecute start");
    	if (rowList != null && rowList.size() > 0) {
            tweets.addAll(rowList);
        }
    	// The adapter is notified even when no rows were returned, so an emptied list is redrawn.
    	adapter.notifyDataSetChanged();
    
        // Stream and saved-search lists keep their pull mode
    	if (!"!STREAM_HOME:".equals(key) && !key.startsWith("!STREAM_FILTER:")
    				&& !key.startsWith("!STREAM_USER:") && !key.startsWith("!SAVED:")) {
	    	if (tweets.size() > 0) { 
	    		pullToRefreshListView.setMode(Mode.BOTH);
	    	} else {
	    		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
	    	}
	    }

    	if (refreshing) {
    		// An empty list gets a placeholder row with tweetId 0 before the refresh indicator
    		// starts.
    		if (tweets.size() == 0) {
    			TweetRow row = new TweetRow();
    			row.tweetId = 0L;
    			tweets.add(row);
    		}
    		pullToRefreshListView.setRefreshing(true);
    	}

        if (listener != null) {
            listener.onComplete();
        }

		endTime = System.currentTimeMillis();
		AppLog.debug(TAG, "onPostExecute() Count=" + loadedCount + ", Time=" + (endTime - startTime) +"msec");
    }

    @Override
    protected void onProgressUpdate(ArrayList<TweetRow>... batches) {
    	AppLog.debug(TAG, "onProgressUpdate start");
        if (batches != null) {
        	tweets.addAll(batches[0]);
        	adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();
        loadedCount = 0;
        // Clearing happens on the UI thread before loading, so a rerun of the task replaces the
        // list rather than appending to it.
        tweets.clear();
    	adapter.notifyDataSetChanged();
    }

}
