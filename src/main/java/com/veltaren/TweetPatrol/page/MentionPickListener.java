/*
 * Dialog pick handler for the user stream page. It puts the chosen name into the search box with
 * every "@" removed; which indexes the same names array shown as dialog items.
 */
package com.veltaren.TweetPatrol.page;

import android.content.DialogInterface;

class MentionPickListener
		implements DialogInterface.OnClickListener
{
	final UserStreamPage page;
	private final String[] names;

	MentionPickListener(UserStreamPage page, String[] names)
	{
		this.page = page;
		this.names = names;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		page.searchBox.setText(names[which].replace("@", ""));
	}

}
