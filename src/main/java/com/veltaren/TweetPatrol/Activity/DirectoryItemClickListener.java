/*
 * Moves a directory chooser into the tapped list entry and reloads the list. At the root "/" the
 * entry replaces the path; anywhere else it is appended to the current path as it stands.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;
import android.widget.AdapterView;

class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
	
	DirectoryItemClickListener(ChoiceDirectory choiceDirectory) {
		this.directory = choiceDirectory;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (directory.currentPath.equals("/")) {
			directory.currentPath = directory.entries.get(position);
		} else {
			directory.currentPath += directory.entries.get(position);
		}
		
		directory.reloadList();
	}
	
	final ChoiceDirectory directory;

}
