/*
 * Lets the user browse directories and store one as the image save path. onCreate builds the
 * entries list shared with DirectoryAdapter, wires four action buttons and starts currentPath at
 * the saved path or BitmapUtils' image directory; onResume then fills the list through reloadList.
 * Back moves to the parent, add opens a create-directory dialog, and OK saves currentPath under
 * "key_image_save_path" and finishes.
 */
package com.veltaren.TweetPatrol.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.BitmapUtils;
import com.veltaren.TweetPatrol.view.TextViewAutoFontSize;

import java.io.File;
import java.util.ArrayList;

public class ChoiceDirectory extends BaseTweetActivity {

	static String DIRECTORY_TAG = ChoiceDirectory.class.getSimpleName();


	private ListView listView;

	private TextView infoText;

	/**
	 * Filled in place by reloadList, so the adapter built on it in onCreate sees each change after
	 * notifyDataSetChanged.
	 */
	protected ArrayList<String> entries;

	protected DirectoryAdapter adapter;


	String currentPath;

	public ChoiceDirectory()
	{
		currentPath = "/";
	}

	/**
	 * Drops the last segment: "/sdcard/Pictures" becomes "/sdcard", while "/sdcard" or "/" becomes
	 * "/" since its only slash is at index 0.
	 */
	private void goUp()
	{
		int pos = currentPath.lastIndexOf("/");
		if (pos == 0)
		{
			currentPath = "/";
		}
		else
			currentPath = currentPath.substring(0, pos);
	}

	final void reloadList()
	{
		AppLog.debug(DIRECTORY_TAG, "dataLoad start");

		// listFiles returns null when the path is not a readable directory; then currentPath moves
		// to its parent and the previous entries stay listed.
		File[] files = new File(currentPath).listFiles();
		if (files != null)
		{
			entries.clear();
			for (File f : files)
			{
				if (f.isDirectory())
				{
					// Only directories are kept, each name prefixed with "/", in the order
					// listFiles returns them.
					entries.add("/" + f.getName());
				}
			}
		}
		else
			goUp();

		String s = getString(R.string.create_directory_path, currentPath);
		infoText.setText(s);

		adapter.notifyDataSetChanged();
	}


	private InputFilter[] nameFilters = {new DirectoryNameFilter(this)};

	private void showCreateDirectoryDialog()
	{
		AlertDialog.Builder b = new AlertDialog.Builder(ChoiceDirectory.this);
		b.setTitle(getString(R.string.create_directory));

		LayoutInflater factory = getLayoutInflater();
		View view = factory.inflate(R.layout.make_dir, null, false);

		b.setView(view);

		// Shadows the infoText field; the dialog shows its own copy of the path.
		TextViewAutoFontSize infoText = (TextViewAutoFontSize) view.findViewById(R.id.info);
		String s = getString(R.string.create_directory_path, currentPath);
		infoText.setText(s);

		EditText editText = (EditText) view.findViewById(R.id.new_dir);
		editText.setFilters(nameFilters);

		// A null positive listener still lets a tap close the dialog, so the real handler goes on
		// the button after show(), when getButton no longer returns null, keeping the dialog open
		// for CreateDirectoryClickListener.
		b.setPositiveButton(R.string.ok, null);
		b.setNegativeButton(R.string.cancel, null);

		AlertDialog dialog = b.show();
		Button button = (Button) dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setOnClickListener(new CreateDirectoryClickListener(this, editText, dialog));

	}



	@Override
	public void onActionSelected(int id)
	{
		super.onActionSelected(id);

		// Ids are the drawable ids passed to setButtons in onCreate.
		switch (id)
		{
			case R.drawable.ic_back_holo_dark:
			{
				goUp();
				reloadList();
				break;
			}
			case R.drawable.ic_menu_add:
			{
				showCreateDirectoryDialog();
				break;
			}

			case R.drawable.ic_menu_close_clear_cancel:
			{
				finish();
				break;
			}

			case R.drawable.ic_menu_ok:
			{

				AppPreferences.saveString(this, "key_image_save_path", currentPath);

				finish();
				break;
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		AppLog.debug(DIRECTORY_TAG, "onActivityResult start resultCode=" + resultCode);

		super.onActivityResult(requestCode, resultCode, data);
	}




	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		AppLog.debug(DIRECTORY_TAG, "onCreate start");

		super.onCreate(savedInstanceState);

		// The base onCreate may already have finished the activity; building its views is then
		// skipped.
		if (isFinishing())
			return;

		entries = new ArrayList();
		adapter = new DirectoryAdapter(this, this, R.layout.choice_directory_row, entries);

		// Must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choice_directory);
		bindTitleBar(this);

		String title = getString(R.string.menu_image_path_set);
		titleBar.setTitleText(title);

		actionButtonFragment.setActionListener(this);
		int[] idList = new int[]{R.drawable.ic_back_holo_dark, R.drawable.ic_menu_add, R.drawable.ic_menu_close_clear_cancel,
								 R.drawable.ic_menu_ok};
		actionButtonFragment.setButtons(idList);

		infoText = (TextView) findViewById(R.id.info);

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DirectoryItemClickListener(this));

		String s = BitmapUtils.getImageDirectory(this);
		s = AppPreferences.loadString(this, "key_image_save_path", s);

		currentPath = s;

	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		AppLog.debug(DIRECTORY_TAG, "onResume start");

		super.onResume();

		// Reloading on each resume shows folders added while paused.
		reloadList();

	}


}
