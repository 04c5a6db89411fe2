/*
 * Stand-in for importer.ImportDataTask of ch.almana.android.db.importexport (vogtp's
 * android-import-export-DB, not served by any registry). In the background it reads
 * <directory>/<databaseName>.json, as exporter.ExportDataTask writes it, and hands the rows of each
 * table asked for to the listener as TableContent (values as Strings). It does not write to the
 * database: the app rebuilds its data from the rows itself.
 */
package ch.almana.android.db.importexport.importer;

import android.content.ContentValues;
import android.os.AsyncTask;

import ch.almana.android.db.importexport.ImportListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;

public class ImportDataTask extends AsyncTask<ImportConfig, String, Boolean> {

	private final ImportListener listener;
	private final ArrayList<TableContent> contents = new ArrayList<TableContent>();

	public ImportDataTask(ImportListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onImportStatus(true);
	}

	@Override
	protected Boolean doInBackground(ImportConfig... configs) {
		try {
			for (ImportConfig config : configs) {
				read(config);
			}
			return Boolean.TRUE;
		} catch (Exception e) {
			e.printStackTrace();
			contents.clear();
			return Boolean.FALSE;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		listener.onImportStatus(false);
		listener.onImportFinished(result.booleanValue(), contents);
	}

	private void read(ImportConfig config) throws Exception {
		File file = new File(config.directory, config.databaseName + ".json");
		StringBuilder text = new StringBuilder();
		Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
		try {
			char[] buffer = new char[8192];
			int n;
			while ((n = reader.read(buffer)) != -1) {
				text.append(buffer, 0, n);
			}
		} finally {
			reader.close();
		}
		JSONObject tables = new JSONObject(text.toString()).getJSONObject(config.databaseName);

		for (String tableName : config.tables.keySet()) {
			TableContent content = new TableContent(tableName);
			JSONArray rows = tables.optJSONArray(tableName);
			if (rows != null) {
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					ContentValues values = new ContentValues();
					Iterator<String> keys = row.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						values.put(key, row.getString(key));
					}
					content.rows.add(values);
				}
			}
			contents.add(content);
		}
	}
}
