/*
 * Handles a tap in AccountChoiceDialog's list. It passes the UserRow at the tapped position of
 * that dialog's accounts list to its listener when one is set, and then calls dismiss on its
 * dialog field.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.veltaren.TweetPatrol.Row.UserRow;

class UserSelectClickListener implements AdapterView.OnItemClickListener{
    final AccountChoiceDialog dialog;
    UserSelectClickListener(AccountChoiceDialog d){
        dialog = d;
    }
    @Override
    public void onItemClick (AdapterView parent,
        View view, int position, long id){
        if ( dialog.listener != null)
            dialog.listener.onUserRowSelected
                ((UserRow)dialog.accounts.get(position));
        dialog.dialog.dismiss();
    }
}
