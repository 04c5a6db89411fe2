/*
 * After the user confirms, clears the saved recent search queries and shows a toast.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.content.DialogInterface;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;

class DeleteSearchHistoryConfirmListener implements DialogInterface.OnClickListener {
    final DeleteSearchHistoryClickListener owner;

    DeleteSearchHistoryConfirmListener(DeleteSearchHistoryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The authority string and DATABASE_MODE_QUERIES must match those the app's recent
        // suggestions provider was set up with; otherwise the history shown to the user is not the
        // one cleared here.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
                owner.activity.context,
                "com.veltaren.TweetPatrol.search", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
        suggestions.clearHistory();
        Toast.makeText(owner.activity.context, R.string.history_deleted, Toast.LENGTH_SHORT).show();
    }
}
