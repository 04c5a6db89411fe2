package com.veltaren.TweetPatrol.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.AcountLinear;

import java.util.ArrayList;

public class KeywordOptionDialog extends android.support.v4.app.DialogFragment
{
  public static final String TAG = KeywordOptionDialog.class.getSimpleName();
  long accountId;
  KeywordOptionDialog dialog;
  CheckBox filterLanguageBox;
  CheckBox includeRetweetsBox;
  CheckBox notifyBox;
  EditText keywordInput;
  KeyWordData keyword;
  private boolean optionMode;
  ArrayList existingKeywords = new ArrayList();
  KeywordSavedListener saveListener = null;

  public void setSaveListener(KeywordSavedListener paramKeywordSavedListener)
  {
    this.saveListener = paramKeywordSavedListener;
  }

  @Override
  public void onActivityCreated(Bundle paramBundle)
  {

    super.onActivityCreated(paramBundle);
  }

  @Override
  public Dialog onCreateDialog(Bundle paramBundle)
  {
    this.dialog = this;
    this.keyword = null;
    Bundle localBundle = getArguments();
    if (localBundle != null)
    {
      this.optionMode = localBundle.getBoolean("isOption", false);
      this.keyword = ((KeyWordData)localBundle.getParcelable("keywordData"));
    }
    if (this.keyword == null)
    {
      this.keyword = new KeyWordData("", this.dialog.getActivity());
    }
    this.existingKeywords = TweetDataStore.selectKeyWords(this.dialog.getActivity());
    View localView = getActivity().getLayoutInflater().inflate(R.layout.keyword_option, null, false);
    this.keywordInput = ((EditText)localView.findViewById(R.id.keyword));
    this.includeRetweetsBox = ((CheckBox)localView.findViewById(R.id.include_retweets));
    this.filterLanguageBox = ((CheckBox)localView.findViewById(R.id.filter_by_language));
    this.notifyBox = ((CheckBox)localView.findViewById(R.id.keyword_notify));
    this.keywordInput.setText(this.keyword.keyWord);
    if (this.optionMode)
      this.keywordInput.setVisibility(View.GONE);
    this.includeRetweetsBox.setChecked(this.keyword.isIncludeRetweet());
    this.filterLanguageBox.setChecked(this.keyword.isSelectLang());
    this.notifyBox.setChecked(this.keyword.isNotify());
    this.notifyBox.setOnCheckedChangeListener(new KeywordNotifyListener(this));
    this.accountId = this.keyword.accountUserId;
    if (this.accountId == 0L)
      this.accountId = TwitterClients.getCurrentUserId();

    AcountLinear localAcountLinear = (AcountLinear)localView.findViewById(R.id.acount_linear);
    localAcountLinear.setSelection(this.accountId, null, R.string.keyword_search_from);
    localAcountLinear.setDialogListener(new UserSelectListener(this));
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
    if (this.optionMode)
      localBuilder.setTitle(R.string.keyword_option);
    else
      localBuilder.setTitle(R.string.edit_keyword);

    localBuilder.setView(localView);
    localBuilder.setPositiveButton(getString(R.string.ok), null);
    localBuilder.setNegativeButton(getString(R.string.cancel), null);
    return localBuilder.create();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    AlertDialog localAlertDialog = (AlertDialog)getDialog();
    localAlertDialog.setCanceledOnTouchOutside(false);
    // The positive button gets its own listener so that a failed save keeps the dialog open.
    (localAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE)).setOnClickListener(new SaveKeywordClickListener(this));
  }
}
