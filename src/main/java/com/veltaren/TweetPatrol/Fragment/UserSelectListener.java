/*
 * Stores the account picked in the keyword dialog's selector; it reaches the keyword only when the
 * save listener copies it.
 */
package com.veltaren.TweetPatrol.Fragment;

import com.veltaren.TweetPatrol.Row.UserRow;

class UserSelectListener
  implements UserRowListener
{
  final KeywordOptionDialog dialog;

  UserSelectListener(KeywordOptionDialog optionDialog)
  {
    this.dialog = optionDialog;
  }

  @Override
  public void onUserSelected(UserRow userRow)
  {
    this.dialog.accountId = userRow.userId;
  }
}
