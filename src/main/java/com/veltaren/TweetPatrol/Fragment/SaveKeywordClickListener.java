/*
 * Handles OK in the keyword dialog: empty text shows an error and keeps the dialog open; otherwise
 * the form is copied into the keyword and saved, and on success the listener is told and the
 * dialog closed.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.view.View;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;

class SaveKeywordClickListener
  implements View.OnClickListener
{
  final KeywordOptionDialog dialog;

  SaveKeywordClickListener(KeywordOptionDialog optionDialog)
  {
    this.dialog = optionDialog;
  }

  @Override
  public void onClick(View view)
  {
    if (this.dialog.keywordInput.getText().toString().equals(""))
    {
      Toast.makeText(this.dialog.dialog.getActivity(), R.string.edit_keyword_error, Toast.LENGTH_SHORT).show();
    }
    else
    {
      // Fields are written into the same KeyWordData the dialog was opened with.
      this.dialog.keyword.keyWord = this.dialog.keywordInput.getText().toString();
      this.dialog.keyword.setIncludeRetweet(this.dialog.includeRetweetsBox.isChecked());
      this.dialog.keyword.setSelectLang(this.dialog.filterLanguageBox.isChecked());
      this.dialog.keyword.setNotify(this.dialog.notifyBox.isChecked());
      this.dialog.keyword.accountUserId = this.dialog.accountId;
      // If saving fails the dialog stays open with the form as entered.
      if (TweetDataStore.saveKeyWord(this.dialog.dialog.getActivity(), this.dialog.keyword, true, true, false))
      {
        if (this.dialog.saveListener != null)
          this.dialog.saveListener.onKeywordSaved(this.dialog.keyword);

        this.dialog.dismiss();
      }
    }
  }
}
