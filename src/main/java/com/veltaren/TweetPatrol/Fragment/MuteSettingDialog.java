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

  Dialog dialog;
  TweetPatrolApp app;
  UserRow userRow;
  CheckBox muteTweetBox;
  CheckBox muteRetweetBox;
  MuteChangedListener listener = null;

  public void setMuteListener(MuteChangedListener paramMuteChangedListener)
  {
    this.listener = paramMuteChangedListener;
  }

  @Override
  public void onActivityCreated(Bundle paramBundle)
  {

    super.onActivityCreated(paramBundle);
    this.dialog = getDialog();
    this.dialog.setCanceledOnTouchOutside(false);
  }

  @Override
  public Dialog onCreateDialog(Bundle paramBundle)
  {
    View localView = getActivity().getLayoutInflater().inflate(R.layout.mute_setting, null, false);
    TextView localTextView = (TextView)localView.findViewById(R.id.description);
    this.muteTweetBox = ((CheckBox)localView.findViewById(R.id.mute_tweet));
    this.muteRetweetBox = ((CheckBox)localView.findViewById(R.id.mute_retweet));
    Bundle localBundle = getArguments();
    AlertDialog result;
    if (localBundle == null)
    {
        result = null;
    }else
    {
        this.userRow = ((UserRow)localBundle.getSerializable("user_row"));
        this.app = ((TweetPatrolApp)getActivity().getApplication());
        boolean arrayOfBoolean[] = this.app.getMuteFlags(this.userRow.userId);
        this.muteTweetBox.setChecked(arrayOfBoolean[0]);
        this.muteRetweetBox.setChecked(arrayOfBoolean[1]);
        String str = getString(R.string.setting_mute_info, new Object[] { this.userRow.profileName + "(@" + this.userRow.screenName + ")" });
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
        localBuilder.setTitle(R.string.setting_mute);
        localTextView.setText(str);
        localBuilder.setView(localView);
        localBuilder.setPositiveButton(R.string.ok, new MuteConfirmListener(this));
        localBuilder.setNegativeButton(R.string.cancel, null);
        result = localBuilder.create();
    }
    return result;
  }
}
