/*
 * Dialog for muting a user's tweets and retweets. The user comes from the user_row argument, the
 * two check boxes start from the app's stored mute flags, and OK hands saving to
 * MuteConfirmListener, which reads the boxes, app and userRow kept here.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetPatrolApp;

public class MuteSettingDialog extends android.support.v4.app.DialogFragment
{
  public static final String TAG = MuteSettingDialog.class.getSimpleName();

  /**
   * Set in onActivityCreated from getDialog, after onCreateDialog has built it.
   */
  Dialog dialog;
  TweetPatrolApp app;
  UserRow userRow;
  CheckBox muteTweetBox;
  CheckBox muteRetweetBox;
  MuteChangedListener listener = null;

  public void setMuteListener(MuteChangedListener muteListener)
  {
    this.listener = muteListener;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {

    super.onActivityCreated(savedInstanceState);
    this.dialog = getDialog();
    this.dialog.setCanceledOnTouchOutside(false);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    View view = getActivity().getLayoutInflater().inflate(R.layout.mute_setting, null, false);
    TextView description = (TextView)view.findViewById(R.id.description);
    this.muteTweetBox = ((CheckBox)view.findViewById(R.id.mute_tweet));
    this.muteRetweetBox = ((CheckBox)view.findViewById(R.id.mute_retweet));
    Bundle args = getArguments();
    AlertDialog result;
    // Without arguments there is no user to show, so no dialog is built.
    if (args == null)
    {
        result = null;
    }else
    {
        this.userRow = ((UserRow)args.getSerializable("user_row"));
        this.app = ((TweetPatrolApp)getActivity().getApplication());
        // Index 0 is the tweet flag and index 1 the retweet flag.
        boolean arrayOfBoolean[] = this.app.getMuteFlags(this.userRow.userId);
        this.muteTweetBox.setChecked(arrayOfBoolean[0]);
        this.muteRetweetBox.setChecked(arrayOfBoolean[1]);
        // The user appears as profile name then screen name in parentheses, e.g. Name(@name).
        String str = getString(R.string.setting_mute_info, new Object[] { this.userRow.profileName + "(@" + this.userRow.screenName + ")" });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.setting_mute);
        description.setText(str);
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new MuteConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        result = builder.create();
    }
    return result;
  }
}
