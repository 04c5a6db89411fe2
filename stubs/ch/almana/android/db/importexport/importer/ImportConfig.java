/*
 * Stand-in for importer.ImportConfig of ch.almana.android.db.importexport (vogtp's
 * android-import-export-DB, not served by any registry): which export folder to read, the
 * database name it was written under, and the tables to read back.
 */
package ch.almana.android.db.importexport.importer;

import android.net.Uri;

import java.io.File;
import java.util.LinkedHashMap;

public class ImportConfig {

	final String databaseName;
	final File directory;
	/** table name -> the content URI the table is served under in the app */
	final LinkedHashMap<String, Uri> tables = new LinkedHashMap<String, Uri>();

	public ImportConfig(String databaseName, File directory) {
		this.databaseName = databaseName;
		this.directory = directory;
	}

	public void addTable(String tableName, Uri contentUri) {
		tables.put(tableName, contentUri);
	}
}
