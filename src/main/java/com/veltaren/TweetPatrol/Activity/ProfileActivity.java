/*
 * Edits the signed-in user's own profile. Name, location, home page and description are prefilled
 * from userRow, and the OK action sends them with accountId through UpdateProfileTask in the
 * background. The profile image flows through onActivityResult: camera (request 0) or gallery
 * (request 1) results go to startCrop, whose result (request 2) goes to ImageOwner.handleCrop.
 * Cancel tells imageOwner to cancel before finishing. The image source popup is dismissed on pause
 * and on configuration change.
 */
package com.veltaren.TweetPatrol.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Fragment.ActionClickListener;
import com.veltaren.TweetPatrol.util.AppLog;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class ProfileActivity extends BaseTweetActivity implements ActionClickListener {

	static final String TAG = ProfileActivity.class.getSimpleName();

	/**
	 * Stays 0 unless userRow is the signed-in account; it is sent to UpdateProfileTask as the
	 * account to update.
	 */
	private long accountId;

	private EditText screenNameEdit;

	private EditText placeEdit;

	private EditText homePageEdit;

	private EditText descriptionEdit;

	ImageOwner imageOwner;

	/**
	 * Read when the camera result (request 0) arrives, so it must hold the capture URI before
	 * then.
	 */
	Uri cameraImageUri;

	ListPopupWindow imageSourcePopup;

	private SmartImageView profileImage;
	
	com.loopj.android.image.ImageSize imageLoader;

	/**
	 * Asks a crop activity for a 200 by 200 square image, scaled up if smaller. return-data makes
	 * the bitmap come back in the result intent's extras, and request code 2 routes it to
	 * handleCrop. Read permission is granted so the crop activity can open the URI.
	 */
	private void startCrop(Uri uri) {
		AppLog.debug(TAG, "doCrop start");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("crop", "true");
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}

	final void showImageSourceMenu() {
		// ArrayAdapter shows each option's toString, and ids 1 and 2 let PhotoSourceClickListener
		// tell taking a picture from picking one.
		ArrayList items = new ArrayList(3);
		PhotoSourceOption item = new PhotoSourceOption(1, getString(R.string.image_take));
		items.add(item);
		item = new PhotoSourceOption(2, getString(R.string.image_pick));
		items.add(item);
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.select_dialog_item, items);

		imageSourcePopup = new ListPopupWindow(this);
		PhotoSourceClickListener pscl = new PhotoSourceClickListener(this, items);
		imageSourcePopup.setAnchorView(profileImage);
		imageSourcePopup.setAdapter(adapter);
		imageSourcePopup.setOnItemClickListener(pscl);
		int width = getResources().getDimensionPixelSize(R.dimen.photo_action_popup_width);
		imageSourcePopup.setWidth(width);
		imageSourcePopup.setModal(true);
		// The popup is modal and anchored to the profile image, and it does not bring up the
		// keyboard.
		imageSourcePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
		imageSourcePopup.show();
	}

	/**
	 * Clearing the reference makes repeated calls harmless. It is called on pause and on
	 * configuration change because the popup is anchored to a view.
	 */
	private void dismissImageSourcePopup() {
		if (imageSourcePopup != null) {
			imageSourcePopup.dismiss();
			imageSourcePopup = null;
		}
	}

	@Override
	public void onActionSelected(int action) {
		super.onActionSelected(action);
		// Actions are identified by the drawable ids given to the action buttons in onCreate.
		switch (action) {
			case R.drawable.ic_menu_close_clear_cancel:
				imageOwner.cancel();
				finish();
				break;

			case R.drawable.ic_menu_ok:
				String name = screenNameEdit.getText().toString();
				String location = placeEdit.getText().toString();
				String url = homePageEdit.getText().toString();
				String description = descriptionEdit.getText().toString();
				// Runs on the thread pool on Honeycomb and later, where plain execute would queue
				// tasks serially.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new UpdateProfileTask(this, hostActivity, accountId, name, url, location, description).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new UpdateProfileTask(this, hostActivity, accountId, name, url, location, description).execute();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		AppLog.debug(TAG, "onActivityResult start " + this + ", requestCode=" + requestCode + ", resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {

			// Camera capture crops the image at cameraImageUri; a cancelled capture does nothing.
			case 0:
				AppLog.debug(TAG, "TODOEDIT_TAKE_IMAGE start");
				if (resultCode == RESULT_OK) {
					startCrop(cameraImageUri);
				}
				break;

			case 1:
				AppLog.debug(TAG, "TODOEDIT_PICK_IMAGE start");
				if (resultCode == RESULT_OK) {
					// For a gallery pick, the chosen URI comes back as the result intent's data.
					startCrop(intent.getData()); // Uri
				}
				break;

			case 2:
				AppLog.debug(TAG, "TODOEDIT_IMAGE_CROP start");
				if (resultCode == RESULT_OK) {
					imageOwner.handleCrop(intent);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		AppLog.debug(TAG, "onConfigurationChanged() start");
		super.onConfigurationChanged(newConfig);
		dismissImageSourcePopup();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate start");
		super.onCreate(savedInstanceState);

		if (!isFinishing()) {
			setContentView(R.layout.update_profile);
			bindTitleBar(this);

			// Nothing can be edited without a user; the else branch keeps the rest from running.
			if (userRow == null) {
				finish();
			} else {
				AppLog.debug(TAG, "mExtraUserRow.userId=" + userRow.userId);
				AppLog.debug(TAG, "mExtraUserRow.screenName=" + userRow.screenName);

				// Falls back to @screenName when profileName is null or empty; an empty
				// profileName with screenName abc gives @abc.
				String title = getString(R.string.update_profile_of,
						userRow.profileName != null && !( userRow.profileName.equals("")) ? userRow.profileName : "@" + userRow.screenName
				);
				titleBar.setTitleAndProfileImage(title, userRow.profileImageUrl);

				if (userRow.isMyAcount) {
					accountId = userRow.userId;
				}

				// Only the user's own account gets the cancel and OK buttons.
				if (userRow.isMyAcount) {
					actionButtonFragment.setButtons(new int[] { R.drawable.ic_menu_close_clear_cancel, R.drawable.ic_menu_ok });
				}
				actionButtonFragment.setActionListener(this);

				profileImage = (SmartImageView) findViewById(R.id.profile_image);
				imageLoader = TweetDataStore.buildProfileImageOptions(this, 2);
				profileImage.setImageUrl(userRow.biggerProfileImageURL,
						R.drawable.ic_dialog_alert_holo_light,
						R.drawable.loading,
						imageLoader);
				profileImage.setOnClickListener(new ProfileRefreshClickListener(this));
				// ImageOwner receives the profile image view and its current URL; cancel and
				// handleCrop are later routed to it.
				imageOwner = new ImageOwner(this, this, userRow.biggerProfileImageURL, profileImage);

				screenNameEdit = (EditText) findViewById(R.id.screen_name);
				placeEdit = (EditText) findViewById(R.id.place);
				homePageEdit = (EditText) findViewById(R.id.home_page);
				descriptionEdit = (EditText) findViewById(R.id.list_description);
				screenNameEdit.setText(userRow.profileName);
				placeEdit.setText(userRow.location);
				homePageEdit.setText(userRow.profileUrl);
				descriptionEdit.setText(userRow.profile);

			}
		}
	}

	@Override
	protected void onPause() {
		AppLog.debug(TAG, "onPause start");
		super.onPause();
		dismissImageSourcePopup();
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start");
		super.onResume();
	}

}
