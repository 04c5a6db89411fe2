/*
 * Handles a tap in the user-list dialog. It passes the UserListData at the tapped position of the
 * dialog's lists to its listener when one is set, and then dismisses the dialog in either case.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.veltaren.TweetPatrol.db.UserListData;

class UserListClickListener implements AdapterView.OnItemClickListener{
    final UserListDialog dialog;
    UserListClickListener(UserListDialog d){
        dialog = d;
    }
    @Override
    public void onItemClick (AdapterView parent,
        View view, int position, long id){
        if ( dialog.listener != null)
            dialog.listener.onUserListDataSelected
                ((UserListData)dialog.lists.get(position));
        dialog.dialog.dismiss();
    }
}
