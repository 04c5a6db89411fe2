/*
 * Stand-in for importer.TableContent of ch.almana.android.db.importexport (vogtp's
 * android-import-export-DB, not served by any registry): the rows read back for one table, each
 * value a String.
 */
package ch.almana.android.db.importexport.importer;

import android.content.ContentValues;

import java.util.ArrayList;

public class TableContent {
	public String tableName;
	public ArrayList<ContentValues> rows = new ArrayList<ContentValues>();

	TableContent(String tableName) {
		this.tableName = tableName;
	}
}
