/*
 * Writes each checkbox toggle of a multi-choice dialog into checkedItems by item index. The array
 * is held by reference, not copied, so its creator sees every change.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.DialogInterface;

class MapMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final MapActivity activity;
    private final boolean[] checkedItems;

    MapMultiChoiceListener(MapActivity activity, boolean[] checkedItems) {
        this.activity = activity;
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checkedItems[which] = isChecked;
    }
}
