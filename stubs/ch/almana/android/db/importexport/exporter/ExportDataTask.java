/*
 * Stand-in for exporter.ExportDataTask of ch.almana.android.db.importexport (vogtp's
 * android-import-export-DB, not served by any registry; obfuscated "e" in the app). In the
 * background it writes every table of the database to <directory>/<databaseName>.json as
 * {"<databaseName>":{"<table>":[{"<column>":"<value as text>",...},...],...}} (a null value is left
 * out) and then reports to the listener. The database stays open: it is the app's shared one.
 */
package ch.almana.android.db.importexport.exporter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import ch.almana.android.db.importexport.ExportListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

public class ExportDataTask extends AsyncTask<ExportConfig, String, Boolean> {

	private final ExportListener listener;

	public ExportDataTask(ExportListener listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(ExportConfig... configs) {
		try {
			for (ExportConfig config : configs) {
				export(config);
			}
			return Boolean.TRUE;
		} catch (Exception e) {
			e.printStackTrace();
			return Boolean.FALSE;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		listener.onExportFinished(result.booleanValue());
	}

	private static void export(ExportConfig config) throws Exception {
		JSONObject tables = new JSONObject();
		for (String table : tableNames(config.db)) {
			tables.put(table, readTable(config.db, table));
		}
		JSONObject root = new JSONObject();
		root.put(config.databaseName, tables);

		config.directory.mkdirs();
		File file = new File(config.directory, config.databaseName + ".json");
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			writer.write(root.toString());
		} finally {
			writer.close();
		}
	}

	/** The app's tables, without SQLite's and Android's own. */
	private static ArrayList<String> tableNames(SQLiteDatabase db) {
		ArrayList<String> names = new ArrayList<String>();
		Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null);
		try {
			while (c.moveToNext()) {
				String name = c.getString(0);
				if (name.equals("android_metadata") || name.equals("sqlite_sequence")
						|| name.startsWith("idx") || name.startsWith("uidx")) {
					continue;
				}
				names.add(name);
			}
		} finally {
			c.close();
		}
		return names;
	}

	private static JSONArray readTable(SQLiteDatabase db, String table) throws Exception {
		JSONArray rows = new JSONArray();
		Cursor c = db.rawQuery("select * from \"" + table + "\"", null);
		try {
			String[] columns = c.getColumnNames();
			while (c.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < columns.length; i++) {
					if (!c.isNull(i)) {
						row.put(columns[i], c.getString(i));
					}
				}
				rows.put(row);
			}
		} finally {
			c.close();
		}
		return rows;
	}
}
