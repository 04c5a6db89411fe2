/*
 * Resets the search page when its clear button is pressed. It empties the input and the result
 * list, disables pull-to-refresh, forgets the last query both in preferences and in memory, and
 * drops the tweets cached under the query kind.
 */
package com.veltaren.TweetPatrol.page;

import android.view.View;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

class ClearClickListener implements View.OnClickListener {
    final SearchPage search;

    ClearClickListener(SearchPage search) {
        this.search = search;
    }

    @Override
    public void onClick(View view) {
        search.searchInput.setText("");
        search.items.clear();
        search.adapter.notifyDataSetChanged();
        search.pullList.setMode(Mode.DISABLED);
        // Both copies must be cleared together, because restoreLastQuery reloads the preference on
        // the next refresh.
        AppPreferences.saveString(search.activity, "lastQuery", "");
        search.lastQuery = "";
        TweetDataStore.deleteTweetDataByKind(search.activity, "!QUERY:");
        Toast.makeText(search.activity, R.string.image_data_deleted, Toast.LENGTH_SHORT).show();
    }
}
