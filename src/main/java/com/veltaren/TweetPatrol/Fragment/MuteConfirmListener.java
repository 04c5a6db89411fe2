/*
 * Applies the mute dialog's choices on OK: it saves both flags for the dialog's user and then
 * reports them to the dialog's listener.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;

class MuteConfirmListener
  implements DialogInterface.OnClickListener
{
  final MuteSettingDialog dialog;

  MuteConfirmListener(MuteSettingDialog settingDialog)
  {
    this.dialog = settingDialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    // Index 0 holds tweets and 1 retweets, the same order getMuteFlags uses.
    boolean[] arrayOfBoolean = new boolean[2];
    arrayOfBoolean[0] = this.dialog.muteTweetBox.isChecked();
    arrayOfBoolean[1] = this.dialog.muteRetweetBox.isChecked();
    if (this.dialog.app.setMute(this.dialog.userRow.userId, arrayOfBoolean))
    {
      Toast.makeText(this.dialog.getActivity(), R.string.updated, Toast.LENGTH_SHORT).show();
    }

    // The listener hears the flags whether or not setMute reported success.
    if (this.dialog.listener != null)
    {
      this.dialog.listener.onMuteChanged(arrayOfBoolean);
    }
  }
}
