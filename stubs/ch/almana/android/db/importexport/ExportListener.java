/*
 * Stand-in for the exporter listener of ch.almana.android.db.importexport (vogtp's
 * android-import-export-DB, not served by any registry; obfuscated "a_2" in the app): what
 * exporter.ExportDataTask reports to.
 */
package ch.almana.android.db.importexport;

import android.content.Context;

public interface ExportListener {
	Context getContext();

	/** Called on the UI thread when the export has ended. */
	void onExportFinished(boolean success);
}
