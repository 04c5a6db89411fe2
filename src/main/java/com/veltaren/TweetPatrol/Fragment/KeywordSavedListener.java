/*
 * Callback run after a keyword has been saved from the option dialog, receiving that keyword.
 */
package com.veltaren.TweetPatrol.Fragment;

import com.veltaren.TweetPatrol.db.KeyWordData;

import java.util.EventListener;

public abstract interface KeywordSavedListener extends EventListener
{
  public abstract void onKeywordSaved(KeyWordData keyword);
}
