package com.veltaren.TweetPatrol.Fragment;

import com.veltaren.TweetPatrol.Row.UserRow;

class UserSelectListener
  implements UserRowListener
{
  final KeywordOptionDialog dialog;

  UserSelectListener(KeywordOptionDialog paramKeywordOptionDialog)
  {
    this.dialog = paramKeywordOptionDialog;
  }

  @Override
  public void onUserSelected(UserRow paramUserRow)
  {
    this.dialog.accountId = paramUserRow.userId;
  }
}
