/*
 * Click handler for the create-list dialog: it checks that a name was typed, packs the name,
 * description and public flag into a UserListData, and runs CreateUserListTask for the fragment's
 * selected account, which creates the list and appends it to the fragment's items.
 */
package com.veltaren.TweetPatrol.page;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.db.UserListData;

/**
 * リストを作成を開始するリスナー
 */
class CreateListListener implements View.OnClickListener {
    private final EditText nameInput;
    private final EditText descriptionInput;
    private final CheckBox publicCheck;
    private final AlertDialog dialog;
    final ListPatrolFragment parent;

    CreateListListener(ListPatrolFragment parent, EditText nameInput, EditText descriptionInput, CheckBox publicCheck, AlertDialog dialog) {
        this.parent = parent;
        this.nameInput = nameInput;
        this.descriptionInput = descriptionInput;
        this.publicCheck = publicCheck;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An empty name only shows an error toast and leaves the dialog open so the user can
        // correct it.
        if (nameInput.getText().toString().equals("")) {
            Toast.makeText(parent.activity, R.string.list_error, Toast.LENGTH_SHORT).show();
        } else {
            UserListData item = new UserListData();
            item.listName = nameInput.getText().toString();
            item.listDescription = descriptionInput.getText().toString();
            item.setPublic(publicCheck.isChecked());

            // The thread pool lets the request run beside other tasks on Honeycomb and later,
            // where execute() is serial.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new CreateUserListTask(parent, parent.activity, item, parent.selectedUserId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new CreateUserListTask(parent, parent.activity, item, parent.selectedUserId).execute(new Void[0]);
            }
            // The dialog closes as soon as the task is started, before the list exists.
            dialog.dismiss();
        }
    }
}
