/*
 * Stand-in for exporter.ExportConfig of ch.almana.android.db.importexport (vogtp's
 * android-import-export-DB, not served by any registry): which database to export, under which
 * name, into which folder, in which format.
 */
package ch.almana.android.db.importexport.exporter;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class ExportConfig {

	public enum ExportType {
		JSON
	}

	final SQLiteDatabase db;
	final String databaseName;
	final File directory;
	final ExportType type;

	public ExportConfig(SQLiteDatabase db, String databaseName, File directory, ExportType type) {
		this.db = db;
		this.databaseName = databaseName;
		this.directory = directory;
		this.type = type;
	}
}
