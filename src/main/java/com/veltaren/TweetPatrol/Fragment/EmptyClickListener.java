/*
 * Button handler with an empty body. Pressing its button just closes the dialog through
 * AlertDialog's default dismissal.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final MenuDialog owner;

	EmptyClickListener(MenuDialog menuDialog) {
		owner = menuDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
