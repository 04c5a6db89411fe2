/*
 * Receives the mute states chosen in the mute dialog and passes them, with the row that opened the
 * dialog, to the activity's setMuteTitle.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.MuteChangedListener;
import com.veltaren.TweetPatrol.view.DetailLinear;

class AccountSelectListener implements MuteChangedListener {
    private final DetailLinear detailLinear;
    final AccountFilterAction owner;

    AccountSelectListener(AccountFilterAction owner, DetailLinear detailLinear) {
        this.owner = owner;
        this.detailLinear = detailLinear;
    }

    @Override
    public void onMuteChanged(boolean[] muteStates) {
        owner.activity.setMuteTitle(muteStates, detailLinear);
    }
}
