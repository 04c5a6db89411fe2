/*
 * Finishes saving a keyword in the background. It reads the stored keyword back to learn its id,
 * copies the tweets cached under the page's current cache key to a key built from that id, and
 * switches the page's cache key, keyword data and hasKeyWord flag to it. When it completes it
 * shows a confirmation dialog. The page fields are written from the background thread.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Context;
import android.os.Bundle;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;

class SaveKeyWordTask extends ProgressTask {

    private final String logTag = SearchPage.TAG + "#" + SaveKeyWordTask.class.getSimpleName();
    private Context callerContext;
    private String query;
    final SearchPage search;

    public SaveKeyWordTask(SearchPage search, Context context, String query) {
        super(context);
        this.search = search;
        AppLog.debug(logTag, "AddKeyWordDataTask start");
        this.callerContext = context;
        this.query = query;
    }

    protected Boolean queryKeyWord(Void... params) {

        AppLog.debug(logTag, "doInBackground start");
        // This relies on SaveClickListener having stored the same query just before the task
        // started.
        KeyWordData add = TweetDataStore.selectKeyWord(search.activity, query);

        // An id of 42 gives "!QUERY:42". The copy must happen before cacheKey is reassigned,
        // because it reads the old key so that the results already loaded stay visible.
        String newKey = "!QUERY:" + add.id;
        TweetDataStore.copyTweetKindKey(search.activity,  search.cacheKey, newKey);
        search.cacheKey = newKey ;
        search.keyWordData = add;
        search.hasKeyWord = true;

        // The result is always true, so the dialog below is shown on every completed run.
        return true;
    }

    @Override
    protected void finishTask(Boolean result) {
        AppLog.debug(logTag, "onPostExecute start");
        // The base class handling runs before the dialog is created.
        super.finishTask(result);
        if (result) {
            String message = callerContext.getString(R.string.keyword_saved);
            Bundle args = new Bundle();
            args.putString("title", callerContext.getString(R.string.confirm));
            args.putString("message", message);
            args.putInt("positiveId", R.string.ok);
            ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
            confirmDialog.setArguments(args);
            confirmDialog.show(search.activity.getSupportFragmentManager(), ConfirmDialogFragment.TAG);
        }

    }

    @Override
    protected Boolean doInBackground(Void... unused) {

        // The cast is a no-op on the varargs array; all work is in queryKeyWord.
        return queryKeyWord((Void[])unused);
    }
}
