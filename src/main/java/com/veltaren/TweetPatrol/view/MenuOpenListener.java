/*
 * Opens the menu dialog from the title bar: each click creates a MenuDialog with an
 * EmptyMenuListener and shows it through the title bar's support fragment manager.
 */
package com.veltaren.TweetPatrol.view;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.veltaren.TweetPatrol.Fragment.MenuDialog;

class MenuOpenListener implements View.OnClickListener {
	final TitleBarLinear titleBar;

	MenuOpenListener(TitleBarLinear titleBar) {
		this.titleBar = titleBar;
	}

	public void onClick(View view) {
		MenuDialog menuDialog = new MenuDialog();
		menuDialog.setListener(new EmptyMenuListener(this));
		// Without a FragmentActivity there is no fragment manager, so the dialog is created but
		// not shown.
		if (this.titleBar.fragmentActivity != null) {
			FragmentManager fragmentManager = this.titleBar.fragmentActivity.getSupportFragmentManager();
			menuDialog.show(fragmentManager, "MenuDialogFragment");
		}
	}
}
