/*
 * Dialog for adding or editing one search keyword and its options: retweet inclusion, language
 * filter, notification and the account to search from. The keyword comes from the keywordData
 * argument or is a new empty one, and the form is filled from it. Separate listener classes share
 * this fragment's package-level fields: the notify listener reads existingKeywords and notifyBox,
 * the user listener writes accountId, and the save listener copies the form back into keyword. In
 * option mode the keyword text is hidden and the title changes.
 */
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
  /**
   * Set to this fragment in onCreateDialog; the listener classes reach the activity through it.
   */
  KeywordOptionDialog dialog;
  CheckBox filterLanguageBox;
  CheckBox includeRetweetsBox;
  CheckBox notifyBox;
  EditText keywordInput;
  KeyWordData keyword;
  private boolean optionMode;
  ArrayList existingKeywords = new ArrayList();
  KeywordSavedListener saveListener = null;

  public void setSaveListener(KeywordSavedListener listener)
  {
    this.saveListener = listener;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {

    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    this.dialog = this;
    this.keyword = null;
    Bundle args = getArguments();
    if (args != null)
    {
      // isOption defaults to false, so without it the keyword text can be edited too.
      this.optionMode = args.getBoolean("isOption", false);
      this.keyword = ((KeyWordData)args.getParcelable("keywordData"));
    }
    if (this.keyword == null)
    {
      this.keyword = new KeyWordData("", this.dialog.getActivity());
    }
    // Reloaded each time the dialog is built, for the notification limit check.
    this.existingKeywords = TweetDataStore.selectKeyWords(this.dialog.getActivity());
    View view = getActivity().getLayoutInflater().inflate(R.layout.keyword_option, null, false);
    this.keywordInput = ((EditText)view.findViewById(R.id.keyword));
    this.includeRetweetsBox = ((CheckBox)view.findViewById(R.id.include_retweets));
    this.filterLanguageBox = ((CheckBox)view.findViewById(R.id.filter_by_language));
    this.notifyBox = ((CheckBox)view.findViewById(R.id.keyword_notify));
    this.keywordInput.setText(this.keyword.keyWord);
    if (this.optionMode)
      this.keywordInput.setVisibility(View.GONE);
    this.includeRetweetsBox.setChecked(this.keyword.isIncludeRetweet());
    this.filterLanguageBox.setChecked(this.keyword.isSelectLang());
    this.notifyBox.setChecked(this.keyword.isNotify());
    // The listener is attached after the initial setChecked, so loading the saved state does not
    // run the limit check.
    this.notifyBox.setOnCheckedChangeListener(new KeywordNotifyListener(this));
    this.accountId = this.keyword.accountUserId;
    // 0 means no account was stored, so the current user becomes the default.
    if (this.accountId == 0L)
      this.accountId = TwitterClients.getCurrentUserId();

    AcountLinear accountLinear = (AcountLinear)view.findViewById(R.id.acount_linear);
    accountLinear.setSelection(this.accountId, null, R.string.keyword_search_from);
    accountLinear.setDialogListener(new UserSelectListener(this));
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    if (this.optionMode)
      builder.setTitle(R.string.keyword_option);
    else
      builder.setTitle(R.string.edit_keyword);

    builder.setView(view);
    // This listener is replaced in onResume.
    builder.setPositiveButton(getString(R.string.ok), null);
    builder.setNegativeButton(getString(R.string.cancel), null);
    return builder.create();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    AlertDialog alertDialog = (AlertDialog)getDialog();
    alertDialog.setCanceledOnTouchOutside(false);
    // The positive button gets its own listener so that a failed save keeps the dialog open.
    (alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)).setOnClickListener(new SaveKeywordClickListener(this));
  }
}
