/*
 * Shows a confirm dialog for blocking the user when its detail row is tapped, passing the given
 * account ids to an account chooser dialog. On a positive answer, BlockConfirmListener starts the
 * block task with the row it was built with.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.Bundle;

import com.veltaren.TweetPatrol.Fragment.AccountChooserDialogFragment;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class BlockUserAction implements OnDetailClickListener {
    private final long[] accountIds;
    private final UserRow userRow;
    final UserActivity activity;

    BlockUserAction(UserActivity activity, UserRow userRow, long[] accountIds) {
        this.activity = activity;
        this.userRow = userRow;
        this.accountIds = accountIds;
    }

    @Override
    public void onDetailClick() {
        AppLog.debug(UserActivity.TAG, "onDetailClicked start");
        Bundle bundle = new Bundle();
        // The keys must match the ones the dialog reads, exactly as written here.
        bundle.putString("title", activity.getString(R.string.confirm));
        bundle.putString("message", activity.getString(R.string.confirm_block, userRow.profileName));
        // These three values are resource ids rather than text, unlike the title and message,
        // which are resolved here, the message with the profile name filled in.
        bundle.putInt("repletion", R.string.block_from);
        bundle.putLongArray("availAcounts", accountIds);
        bundle.putInt("negativeId", R.string.no);
        bundle.putInt("positiveId", R.string.yes);

        AccountChooserDialogFragment dialogFragment
                = new AccountChooserDialogFragment();
        dialogFragment.setArguments(bundle);
        // The listener gets this action, for its activity, and the user row to block.
        dialogFragment.setListener(new BlockConfirmListener(this, userRow));
        dialogFragment.show(activity.getSupportFragmentManager(),
                AccountChooserDialogFragment.TAG);
    }


}
