/*
 * Enforces the notification limit when the notify box in the keyword dialog is ticked: it counts
 * saved keywords that already notify and, without the pro version, unticks the box with a message
 * if any exist.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.KeyWordData;

import java.util.Iterator;

class KeywordNotifyListener
  implements CompoundButton.OnCheckedChangeListener
{
  final KeywordOptionDialog dialog;

  KeywordNotifyListener(KeywordOptionDialog optionDialog)
  {
    this.dialog = optionDialog;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // Unticking passes straight through, which also covers the call caused by setChecked(false)
    // below.
    if (!isChecked)
        return;
      int i = 0;
    Iterator iterator = this.dialog.existingKeywords.iterator();
    while (iterator.hasNext())
    {
      KeyWordData keyword = (KeyWordData)iterator.next();
      // E.g. one saved keyword with notify on gives i = 1, which reverts the box.
      if (keyword.isNotify())
        ++i;
    }
    // Without the pro version only one keyword may have notifications on.
    if ((!TweetDataStore.isProVersion()) && (i > 0))
    {
      Toast.makeText(this.dialog.dialog.getActivity(), R.string.keyword_notify_limmit, Toast.LENGTH_LONG).show();
      this.dialog.notifyBox.setChecked(false);
    }

    }
}
