/*
 * Builds the dialog for picking one stored user list, with an optional title and description from
 * the arguments. onCreateDialog loads the lists through TweetDataStore.selectUserLists. If there
 * are none, it returns a bare dialog with only the title and Cancel. Otherwise it binds the lists
 * to UserListAdapter and UserListClickListener, and the listener reads lists, listener and the
 * dialog field from this fragment.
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
import com.veltaren.TweetPatrol.TweetDataStore;

import java.util.ArrayList;

public class UserListDialog extends DialogFragment{
    public static final String TAG = UserListDialog.class.getSimpleName();
    UserListDialog dialog;
    ArrayList lists;
    UserListDataListener listener = null;

    public void setListener(UserListDataListener l){
        listener = l;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);

    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dial = null;
        String title;
        String description;
        View view;
        dialog = this;
        Bundle args = getArguments();
        
        if ( args != null) {
	    title = args.getString("title");
	    description = args.getString("description");
        } else {
	    title = description = null;
	}
        
	view = getActivity().getLayoutInflater().inflate(R.layout.acount_select,
							 null, false);
	
	// Loaded on each onCreateDialog call, so the dialog shows the lists stored at that moment.
	lists =
            TweetDataStore.selectUserLists(getActivity());

        // An empty result skips the list view entirely. The inflated layout goes unused, and the
        // title is passed even when it is null.
        if ( lists.size() == 0) {
            return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setNegativeButton(R.string.cancel, null)
                .create();
        }

        TextView tv = (TextView) view.findViewById(R.id.description);
        ListView lv = (ListView) view.findViewById(R.id.acount_list);

        lv.setAdapter(new UserListAdapter(this,
                                          getActivity(),
                                          R.layout.acount_select_item,
                                          lists));
        lv.setOnItemClickListener(new UserListClickListener(this));


        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());

        if ( title != null)
            b.setTitle(title);

        // If no description argument is given, the default list-select text is shown.
        if ( description == null) {
            tv.setText(R.string.list_select_description);
        } else {
            tv.setText(description);
        }
        b.setView(view);
        b.setNegativeButton(R.string.cancel, null);
        dial = b.create();

        return dial;
    }
}
