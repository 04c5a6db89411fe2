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

  KeywordNotifyListener(KeywordOptionDialog paramKeywordOptionDialog)
  {
    this.dialog = paramKeywordOptionDialog;
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (!paramBoolean)
        return;
      int i = 0;
    Iterator localIterator = this.dialog.existingKeywords.iterator();
    while (localIterator.hasNext())
    {
      KeyWordData localKeyWordData = (KeyWordData)localIterator.next();
      if (localKeyWordData.isNotify())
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
