/*
 * Compose screen for posting a tweet. It fills the text box from the given or shared text and
 * shows the tweet being answered when one is supplied. Picker buttons start gallery, camera and
 * map activities with request codes 1, 2 and 3, and onActivityResult turns their results into an
 * attached image, appended text or a geotag. An attached image is resized and cached, and its
 * cache path in imagePath drives both the remaining-count display and the choice in sendTweet
 * between an image-upload task and a plain post task.
 */
package com.veltaren.TweetPatrol.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.SuggestData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.BitmapUtils;
import com.veltaren.TweetPatrol.util.DateFormats;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.AcountLinear;
import com.veltaren.TweetPatrol.view.TweetLinear;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class TweetActivity extends BaseTweetActivity {

	// static
	final static String TAG = TweetActivity.class.getSimpleName();
	// field
	UserRow postingUser;
	/**
	 * Holds the numeric id from TwitterClients.getCurrentUserId; it is used to find postingUser
	 * and is passed to the confirm dialog under the key "screenName".
	 */
	long screenName;
	private View baseTweetView;
	private TweetLinear tweetLinear;
	private AcountLinear accountLinear;
	EditText inputText;
	private TextView remainingText;
	private View imageDeleteButton;
	CheckBox geotagCheckBox;
	View postImageArea;
	ImageView postImage;
	private Uri cameraImageUri;
	/**
	 * Cache path of the resized attached image, or null when no image is attached;
	 * updateRemainingCount and sendTweet both test it for null.
	 */
	String imagePath;
	
	/**
	 * Filled from the map activity's result; the geotag box is only shown when both values are
	 * nonzero.
	 */
	double latitude;
	double longitude;
	TweetPostTask sendTweetTask;
	ImageUploadTask sendImageTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate start");
		
		super.onCreate(savedInstanceState);
		
		// If the base class already decided to finish during its onCreate, the layout and views
		// are never set up.
		if(isFinishing())
			return;
		
		setContentView(R.layout.activity_tweet);
		
		bindTitleBar(this);
		
		screenName = TwitterClients.getCurrentUserId();
		postingUser = app.findUserRowById(screenName);

		// The drawable ids double as action identifiers: onActionSelected switches on these same
		// values.
		int buttons[] = {
			R.drawable.ic_menu_camera,
			R.drawable.ic_menu_archive,
			R.drawable.ic_menu_location,
			R.drawable.ic_menu_paste_holo_dark,
			R.drawable.ic_menu_hasutag,
			R.drawable.ic_menu_home,
		};
		actionButtonFragment.setButtons(buttons);
		actionButtonFragment.setActionListener(this);
		
		accountLinear = (AcountLinear)findViewById(R.id.acount_linear);
		accountLinear.setSelectionWithVisibility(0L, null, R.string.tweet_from, true);
		accountLinear.setDialogListener(new TweetUserSelectListener(this));
		
		baseTweetView = findViewById(R.id.base_tweet);
		inputText = (EditText)findViewById(R.id.input_text);
		remainingText = (TextView)findViewById(R.id.remaining);
		
		// image
		postImageArea = findViewById(R.id.post_image_area);
		postImage = (ImageView)findViewById(R.id.post_image);
		imageDeleteButton = findViewById(R.id.image_delete);
		
		// point
		geotagCheckBox = (CheckBox)findViewById(R.id.geotag);
		
		// setup onclick listener
		imageDeleteButton.setOnClickListener(new TweetButtonClickListener(this));
		// setup visibly
		postImageArea.setVisibility(View.GONE);
		
		// point
		// setup visibly
		geotagCheckBox.setVisibility(View.GONE);
		geotagCheckBox.setOnCheckedChangeListener(new TweetCheckChangeListener(this));
		
		// setup edittext
		inputText.addTextChangedListener(new InputTextWatcher(this));
		// If no initial text was supplied, the launching intent is read instead; readSharedText
		// can also attach a shared image as a side effect when the intent carries no text.
		if(initialText == null){
			initialText = readSharedText();
		}
		
		if(initialText != null && !initialText.equals("")){
			inputText.setText(initialText);
			// For an informal retweet the cursor goes to the end of the prefilled text rather than
			// the start.
			if(informalRetweet){
				inputText.setSelection(initialText.length());
			}
		}
		
		tweetLinear = (TweetLinear)findViewById(R.id.tweet_linear);
		
		{// tweet target row
			AppLog.debug(TAG, "mExtraTweetRow="+tweetRow);
			
			// Without a target tweet the quoted-tweet area is hidden.
			if(tweetRow == null){
				baseTweetView.setVisibility(View.GONE);
			}else{
				final UserRow target = app.findOrCreateUserRow(tweetRow);
				tweetLinear.setTweetRow(tweetRow, target, false, false, false);
				baseTweetView.setVisibility(View.VISIBLE);
			}
		}
		
		View sendbutton = findViewById(R.id.send);
		sendbutton.setOnClickListener(new TweetSendClickListener(this));
		
		ImageView sendicon = (ImageView)findViewById(R.id.send_icon);
		
		// The light theme swaps in a lighter send button background and icon.
		if(AppPreferences.getColorTheme(hostActivity) == AppPreferences.THEME_LIGHT){
			sendbutton.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);
			sendicon.setImageResource(R.drawable.ic_menu_send_light);
		}
		
		// Run once here so the counter already accounts for any prefilled text, e.g. a
		// 40-character shared text shows 100.
		updateRemainingCount();
		
	}

	@Override
	public void onActionSelected(int i) {
		super.onActionSelected(i);
		
		switch (i) {
		case R.drawable.ic_menu_archive:
			// Request code 1 is handled by the first case in onActivityResult; if no app can
			// handle the pick, a message is shown instead of crashing.
			Intent intent = new Intent(android.content.Intent.ACTION_PICK);
			intent.setType("image/*");
			try {
				startActivityForResult(intent, 1);
			}
			catch (Exception e) {
				showMessageRes(R.string.aprication_not_found);
				e.printStackTrace();
			}
			
			break;
		case R.drawable.ic_menu_camera:

			String path = TweetDataStore.getSdCardPath(TweetActivity.this);
			// The file name is IMG_ plus a year-to-second timestamp; the URI is kept in a field
			// because the camera writes to EXTRA_OUTPUT and the result for request code 2 must
			// find the file there.
			String photoName = DateFormats.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
			File cameraImageFile = new File(path, "IMG_"+photoName+".jpg");
			cameraImageUri = Uri.fromFile(cameraImageFile);
			
			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
			cameraIntent.putExtra("return-data", true);
			try {
				startActivityForResult(cameraIntent, 2);
			}catch (Exception e) {
				showMessageRes(R.string.aprication_not_found);
				
				e.printStackTrace();
			}
			break;
		case R.drawable.ic_menu_hasutag:
			{
				// Merges "#"-prefixed suggestions with saved keywords that start with "#",
				// skipping duplicates by a linear scan; e.g. suggestions ["#a"] and keywords
				// ["#a","#b","x"] give ["#a","#b"].
				ArrayList<String> suggest = TweetDataStore.selectSuggestions(this, "#", false);
				ArrayList<SuggestData> datas = TweetDataStore.selectSuggestDatas(this, 1);
				
				for(int index = 0;index < datas.size(); index ++){
					SuggestData data = datas.get(index);

					String value = data.keyWord;
					
					if(value.startsWith("#")){
						boolean explode = false;
						for(String text : suggest){
							if(text.equals(value)){
								explode = true;
								break;
							}
						}
						
						if(explode == false)
							suggest.add(value);
					}
				}
				// An empty merged list shows a message instead of an empty dialog.
				if(suggest.size() == 0){
					showMessageRes(R.string.non_suggestion);
				}else{
					String[] itmes = suggest.toArray(new String[0]);
					new AlertDialog.Builder(TweetActivity.this)
					.setItems(itmes, new TweetAppendSpaceOptionListener(TweetActivity.this, itmes))
					.show();
				}
			}
			
			break;
			
		case R.drawable.ic_menu_location:// geo-tag
			Intent mapintent = new Intent(this, MapActivity.class);
			startActivityForResult(mapintent, 3);
			break;
			
		case R.drawable.ic_menu_paste_holo_dark:{
			// A null array is treated as having no suggestions.
			String[] array = TweetDataStore.suggestionStrings(this, 3, true);
			if(array == null){
				showMessageRes(R.string.non_suggestion);
			}else{
				new AlertDialog.Builder(TweetActivity.this)
				.setItems(array, new TweetAppendOptionListener(TweetActivity.this, array))
				.show();
			}
		}break;
		
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 1:
			if(resultCode == RESULT_OK){
				Uri uri = data.getData();
				
				loadImageFromUri(uri);
			}
			
			break;
		case 2:
			if(resultCode == RESULT_OK){
				// Guarded because the field is only set when the camera button was used in this
				// activity instance.
				if(cameraImageUri != null){
					// Scanning registers the new photo with the media store so other apps can see
					// it, then it is shown as the post image.
					scanImageFile(cameraImageUri.getPath());
					showPostImage(cameraImageUri.getPath());
				}
			}
			
			break;
		case 3:
			if(resultCode == RESULT_OK){
				String quote = data.getStringExtra("quote_string");
				latitude = data.getDoubleExtra("geo_latitude", 0);
				longitude = data.getDoubleExtra("geo_longitude", 0);
				
				AppLog.debug(TAG, "REQUEST_MAP return");
				AppLog.debug(TAG, "quote="+quote);
				AppLog.debug(TAG, "mLatitude="+latitude);
				AppLog.debug(TAG, "mLongitude="+longitude);
				
				appendText(quote);
				// A point with either coordinate exactly zero is treated as no location and leaves
				// the geotag box as it was; otherwise its label shows "latitude,longitude".
				if(latitude != 0 && longitude != 0){
					geotagCheckBox.setChecked(true);
					String geotagText = getString(R.string.set_geotagging, String.valueOf(latitude)+","+String.valueOf(longitude));
					geotagCheckBox.setText(geotagText);
					geotagCheckBox.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Null text is ignored; otherwise it is joined to the current text with one space, e.g.
	 * "hello" plus "#x" gives "hello #x", or just "#x" when the box is empty.
	 */
	void appendText(String text){
		if(text != null){
			String current = inputText.getText().toString();
			if(current.length() > 0){
				text = new StringBuilder(current).append(" ").append(text).toString();
			}
			
			inputText.setText(text);
		}
	}
	
	private void loadImageFromUri(Uri uri){
		// Resolves a content URI to a file path through the MediaStore DATA column; a null cursor,
		// a missing column or an empty result each end the method without attaching anything.
		Cursor cursor=this.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if(cursor == null)
			return;
		int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		String filePath = (cursor.moveToFirst() && column >= 0) ? cursor.getString(column) : null;
		cursor.close();
		if(filePath == null)
			return;
		// Only an existing file outside this app's own data directory is attached.
		File photoFile = new File(filePath);
		
		// check the file exists and is not one of this app's private files
		if (photoFile.exists() && !isInAppDataDir(photoFile)) {
			showPostImage(photoFile.getPath());
		}
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links before comparing; matching on the directory
	 * plus a separator keeps a sibling such as "…/appX2" from matching "…/appX". An IOException
	 * returns true, so the file is rejected.
	 */
	private boolean isInAppDataDir(File file){
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}
	
	private void showPostImage(String path){
		// The size preference is stored as a string, default "800", and bounds both width and
		// height; a non-numeric value makes parseInt throw.
		int size = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(hostActivity).getString("key_post_image_size","800"));
		// The resized bitmap, not the original file, is cached, and its cache path replaces
		// imagePath before the count is refreshed to include the image.
		Bitmap bitmap = BitmapUtils.resizeFromFile(this, path, size, size);
		postImage.setImageBitmap(bitmap);
		postImageArea.setVisibility(View.VISIBLE);
		
		// save cache
		imagePath = BitmapUtils.saveBitmapToCache(this, bitmap);
		// update count
		updateRemainingCount();
	}
	
	private void scanImageFile(String path){
		// An empty path is skipped; the MIME type is fixed to JPEG, matching the ".jpg" name the
		// camera branch uses.
		if(path.equals(""))
			return;
		MediaScannerConnection.scanFile(this, new String[]{path}, new String[]{"image/jpeg"}, null);
	}
	
	/**
	 * "Yes" hands off to TweetImageRemoveListener; "No" only dismisses the dialog.
	 */
	final void confirmDeleteImage(){
		String title = getResources().getString(R.string.confirm);
		String message = getResources().getString(R.string.post_image_delete);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(getResources().getString(R.string.no), null);
		builder.setPositiveButton(getResources().getString(R.string.yes), new TweetImageRemoveListener(this));
		builder.show();
	}
	
	/**
	 * Remaining = 140 minus the text length, minus 23 more when an image is attached; e.g. 100
	 * characters plus an image shows 17, and the value can go below zero.
	 */
	final void updateRemainingCount(){
		String text = inputText.getText().toString();
		int length = text.length();
		
		if(null != imagePath)
			length += 23;
		
		String count = hostActivity.getString(R.string.remaining, 140 - length);
		remainingText.setText(count);
	}

	@SuppressLint("InlinedApi")
	final void sendTweet(){
		// An upload task is chosen only when an image is attached and the chosen media provider
		// differs from the first entry of media_provider_values; otherwise the post task receives
		// just the text.
		boolean imageSend = false;
		String provider = null;
		
		if(null != imagePath){
			String[] values = getResources().getStringArray(R.array.media_provider_values);
			provider = AppPreferences.loadString(this, "key_media_provider", values[0]);
			imageSend = provider.equals(values[0]) == false;
		}
		
		if(imageSend){
			sendImageTask = new ImageUploadTask(this, hostActivity, provider, new File(imagePath));
			// From Honeycomb on, execute runs tasks one at a time, so the thread-pool executor
			// lets this task run alongside others; older versions use plain execute.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				sendImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new File[0]);
			}else{
				sendImageTask.execute(new File[0]);
			}
		}else{
			sendTweetTask = new TweetPostTask(this, hostActivity, inputText.getText().toString());
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				sendTweetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}else{
				sendTweetTask.execute(new Void[0]);
			}
		}
	}
	
	/**
	 * The bundle keys are read by ConfirmCheckboxDialogFragment, and the user's answer goes to
	 * TweetConfirmDialogListener.
	 */
	final void showConfirmSendDialog(){
		Bundle args = new Bundle();
		args.putString("title", getString(R.string.confirm));
		args.putString("message", getString(R.string.confirm_tweet));
		args.putLong("screenName", screenName);
		args.putInt("repletion", R.string.tweet_from);
		args.putInt("negativeId", R.string.no);
		args.putInt("positiveId", R.string.yes);
		
		ConfirmCheckboxDialogFragment dialog = new ConfirmCheckboxDialogFragment();
		dialog.setArguments(args);
		dialog.setListener(new TweetConfirmDialogListener(this));
		dialog.show(getSupportFragmentManager(), ConfirmCheckboxDialogFragment.TAG);
	}
	
	/**
	 * For a data URI, the "text" and "url" query parameters are joined, e.g. text=hi&url=x gives
	 * "hi x", url only gives "x", and neither gives "". For ACTION_SEND, EXTRA_TEXT is returned,
	 * or else an EXTRA_STREAM image is attached and null is returned.
	 */
	private String readSharedText(){
		String result = null;
		
		AppLog.debug(TAG, "setSendData start");
		
		Intent intent = getIntent();
		if(intent == null)
			return result;
		
		Uri uri = intent.getData();
		if(uri != null){
			String textParam = uri.getQueryParameter("text");
			String urlParam = uri.getQueryParameter("url");
			result = "";
			
			if(textParam != null)
				result = new StringBuilder(textParam).append(" ").toString();
			if(urlParam != null)
				result = new StringBuilder(result).append(urlParam).toString();
			
		}else if (Intent.ACTION_SEND.equals(intent.getAction())) {
			
			AppLog.debug(TAG, "action=Intent.ACTION_SEND");
			Bundle bundle = intent.getExtras();
			if(bundle == null){
				AppLog.debug(TAG, "extras=null");
				return result;
			}
			
			String text = bundle.getString(Intent.EXTRA_TEXT);
			if(!TextUtils.isEmpty(text)){
				result = text;
			}else{
				// image from intent
				if(bundle.get(Intent.EXTRA_STREAM) != null){
					// The stream extra is turned back into a URI through its string form; any
					// failure while parsing or loading it is logged and the text result stays
					// null.
					String uriString = bundle.get(Intent.EXTRA_STREAM).toString();
					AppLog.debug(TAG, "image uri="+uriString);
					
					try{
						Uri attachment = Uri.parse(uriString);
						loadImageFromUri(attachment);
					}
					catch(Exception e){
						AppLog.debug(TAG, "Uri.parse error");
						e.printStackTrace();
					}
					
				}
			}
		}
		return result;
	}

}
