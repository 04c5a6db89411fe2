/*
 * Stand-in for ImportListener of ch.almana.android.db.importexport (vogtp's
 * android-import-export-DB, not served by any registry): what importer.ImportDataTask reports to.
 */
package ch.almana.android.db.importexport;

import android.content.Context;

import ch.almana.android.db.importexport.importer.TableContent;

import java.util.ArrayList;

public interface ImportListener {
	Context getContext();

	/** Called on the UI thread: the rows read, one TableContent per table asked for. */
	void onImportFinished(boolean success, ArrayList<TableContent> tables);

	/** Called on the UI thread: true when the import starts, false when it has ended. */
	void onImportStatus(boolean inProgress);
}
