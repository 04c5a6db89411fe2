/*
 * Dialog pick handler that copies the chosen suggestion into the filter page's search box. It
 * finds the suggestion by the dialog's item index in the same names array.
 */
package com.veltaren.TweetPatrol.page;

import android.content.DialogInterface;

class SuggestPickListener
		implements DialogInterface.OnClickListener
{
	final FilterStreamPage page;
	private final String[] names;

	SuggestPickListener(FilterStreamPage page, String[] names)
	{
		this.page = page;
		this.names = names;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		page.searchBox.setText(names[which]);
	}

}
