/*
 * Builds the dialog for picking one account or the "all users" choice. onCreateDialog reads an
 * optional title and description from the arguments, takes the app's user rows and puts a
 * synthetic entry with user id 0 at the front. It then binds that list to AllUsersAdapter and
 * AllUsersClickListener. The click listener reads users, listener and the dialog field straight
 * from this fragment, and all three are set before the list is shown. Without setListener, a tap
 * only closes the dialog.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetPatrolApp;

import java.util.ArrayList;

public class AllUsersDialog  extends DialogFragment {
    public static final String TAG = AllUsersDialog.class.getSimpleName();
    AllUsersDialog dialog;
    ArrayList users;
    AllUsersSelectListener listener = null;

    public void setListener(AllUsersSelectListener l){
        listener = l;
    }
    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog has built the dialog. It stops a tap outside from closing the
        // dialog, which leaves a row tap or Cancel as the ways out.
        getDialog().setCanceledOnTouchOutside(false);

    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = this;
        String title;
        String description;
        View view;
        Bundle args = getArguments();
        
        
        if ( args != null) {
            title = args.getString("title");
            description = args.getString("description");
        } else {
            title = description = null;
        }

        view = getActivity().getLayoutInflater().inflate(R.layout.acount_select,null, false);
        
        users = ((TweetPatrolApp)getActivity().getApplication()).copyUserRows();
        /* the "all users" entry, marked by user id 0 */
        UserRow allUsers = new UserRow();
        // Id 0 is the marker that AllUsersAdapter checks to draw this row differently.
        allUsers.userId = 0L;
        allUsers.profileName = getString(R.string.all_users);
        allUsers.profileImageUrl = "";
        allUsers.biggerProfileImageURL = "";
        // Inserting at index 0 keeps this entry first, so tapping the top row sends this userId-0
        // entry to the listener.
        users.add(0,allUsers);

        TextView des = (TextView) view.findViewById(R.id.description);
        ListView list = (ListView) view.findViewById(R.id.acount_list);
        
        list.setAdapter(new AllUsersAdapter(this,
                                               getActivity(),
                                               R.layout.acount_select_item,
                                               users));
        list.setOnItemClickListener(new AllUsersClickListener(this));
        
        
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        AlertDialog dial;
        
        if ( title != null)
            b.setTitle(title);
        
        // If no description argument is given, the default user-select text fills the description
        // view.
        if ( description == null) {
            des.setText(R.string.user_select_description);
        } else {
            des.setText(description);
        }
        
        b.setView(view);
        // A null click listener on Cancel just closes the dialog, and no selection is reported.
        b.setNegativeButton(R.string.cancel, null);
        dial = b.create();
        
        return dial;
    }
}
