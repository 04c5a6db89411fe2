/*
 * Opens the mute-settings dialog when its detail row is tapped, handing it the activity's current
 * user row, and routes the dialog's result to AccountSelectListener so the tapped DetailLinear row
 * can be retitled.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.Bundle;

import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.Fragment.MuteSettingDialog;
import com.veltaren.TweetPatrol.view.DetailLinear;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class AccountFilterAction implements OnDetailClickListener {

    private final DetailLinear detailLinear;
    final UserActivity activity;

    AccountFilterAction(UserActivity activity, DetailLinear detailLinear) {
        this.activity = activity;
        this.detailLinear = detailLinear;
    }

    @Override
    public void onDetailClick() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_row", activity.userRow);
        MuteSettingDialog dialog = new MuteSettingDialog();
        dialog.setArguments(bundle);
        // The listener keeps this action, for its activity, and the tapped row, so the result
        // updates the row that opened the dialog.
        dialog.setMuteListener(new AccountSelectListener(this, detailLinear));
        dialog.show(activity.getSupportFragmentManager(), ConfirmDialogFragment.TAG);

    }
}
