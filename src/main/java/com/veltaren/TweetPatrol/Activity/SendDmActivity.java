/*
 * Composes a direct message to the user in userRow, optionally showing the tweet it replies to,
 * and sends it in a background task. onCreate binds the views and listeners, picks the first
 * account as sender and shows the remaining-character count, which a text watcher keeps current. A
 * location picked in MapActivity comes back through onActivityResult and is appended to the text.
 * The confirmation dialog built in showSendConfirm and the SendDmTask started by startSend are
 * separate steps, connected through listener classes.
 */
package com.veltaren.TweetPatrol.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.view.AcountLinear;
import com.veltaren.TweetPatrol.view.TweetLinear;

public class SendDmActivity extends BaseTweetActivity {
	static final String TAG = SendDmActivity.class
			.getSimpleName();
	private View baseTweetView;
	private TextView remainingText;

	private TweetLinear tweetLinear;

	private AcountLinear accountLinear;

	EditText inputText;
	private String attachedUrl;
	long screenName;

	SendDmTask sendTask;

	/**
	 * Joins a non-null quote to the current text with one space, or uses it alone when the field
	 * is empty; for example, "hi" plus "Q" gives "hi Q". A null quote leaves the text untouched.
	 */
	private void appendQuote(String quote) {
		if (quote != null) {
			String body = inputText.getText().toString();
			if (body.length() > 0) {
				body = body + " " + quote;
			} else {
				body = quote;
			}
			inputText.setText(body);
		}
	}

	final void updateRemainingCount() {
		// The count is the raw text length, so the remaining number can go negative. For example,
		// 30 typed characters show 110 remaining, or 87 when a URL is attached.
		int n = inputText.getText().toString().length();
		// An attached URL takes a fixed number of characters
		if (attachedUrl != null) {
			n += 23;
		}
		String remaining = hostActivity.getString(R.string.remaining,
				140 - n);
		remainingText.setText(remaining);
	}

	final void startSend() {
		// The task gets the text as it stands at this moment; later edits in the field do not
		// change what it sends.
		sendTask = new SendDmTask(this, hostActivity, userRow, inputText.getText()
				.toString());
		// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
		// executor is chosen to let the send run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[] {});
		} else {
			sendTask.execute(new Void[] {});
		}
	}

	final void showSendConfirm() {
		Bundle args = new Bundle();
		args.putString("title", getString(R.string.confirm));
		args.putString("message", getString(R.string.confirm_dm_send));
		// The sender account id chosen in onCreate goes into the dialog arguments under the key
		// screenName.
		args.putLong("screenName", screenName);
		args.putInt("repletion", R.string.send_from);
		args.putInt("negativeId", R.string.no);
		args.putInt("positiveId", R.string.yes);
		ConfirmCheckboxDialogFragment dialog = new ConfirmCheckboxDialogFragment();
		dialog.setArguments(args);
		dialog.setListener(new SendDmConfirmListener(this));
		dialog.show(getSupportFragmentManager(),
				ConfirmCheckboxDialogFragment.TAG);
	}

	@Override
	public void onActionSelected(int action) {
		super.onActionSelected(action);
		switch (action) {
		case R.drawable.ic_menu_mylocation:
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("isDm", true);
			// Request code 1 is the one onActivityResult checks to take the quote text back from
			// the map screen.
			startActivityForResult(intent, 1);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 1:
			// A cancelled map screen returns no quote, so only RESULT_OK changes the text.
			if (resultCode == Activity.RESULT_OK) {
				String quote = intent.getStringExtra("quote_string");
				AppLog.debug(TAG, "REQUEST_MAP return");
				AppLog.debug(TAG, "quote=" + quote);
				appendQuote(quote);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate start");
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}


		// Without a recipient row or an account to send from, nothing can be composed, so the
		// screen closes at once.
		if ((userRow == null) || (accountIds.length == 0)) {
			finish();
			return;
		}

		setContentView(R.layout.send_dm);

		bindTitleBar(this);

		String title = getString(R.string.dm_send_to,
				userRow.profileName);
		titleBar.setTitleAndProfileImage(title, userRow.biggerProfileImageURL);

		screenName = accountIds[0];

		actionButtonFragment.setButtons(new int[] {
				R.drawable.ic_menu_mylocation, R.drawable.ic_menu_home });
		actionButtonFragment.setActionListener(this);


		accountLinear = (AcountLinear) findViewById(R.id.acount_linear);
		accountLinear.setSelection(0L, this.accountIds,
				R.string.send_from);
		accountLinear.setDialogListener(new SendDmUserSelectListener(this));

		baseTweetView = findViewById(R.id.base_tweet);
		inputText = (EditText) findViewById(R.id.input_text);
		remainingText = (TextView) findViewById(R.id.remaining);
		inputText.addTextChangedListener(new SendDmTextWatcher(this));

		tweetLinear = (TweetLinear) findViewById(R.id.tweet_linear);

		AppLog.debug(TAG, "mExtraTweetRow=" + tweetRow);
		// When no tweet came with this screen, the quoted-tweet area is hidden. Otherwise it shows
		// that tweet with its author row, which the app finds or creates.
		if (tweetRow == null) {
			baseTweetView.setVisibility(View.GONE);
		} else {
			UserRow user = app.findOrCreateUserRow(tweetRow);

			tweetLinear.setTweetRow(tweetRow, user, false,
							false, false);
			baseTweetView.setVisibility(View.VISIBLE);
		}

		// Called once here so the count is shown before the first edit triggers the watcher.
		updateRemainingCount();
		View closeButton = findViewById(R.id.send);
		closeButton.setOnClickListener(new SendDmClickListener(this));

		ImageView sendIcon = (ImageView) findViewById(R.id.send_icon);
		// Only the light theme swaps the send button's background and icon; other themes keep the
		// layout's defaults.
		if (AppPreferences.getColorTheme(hostActivity) == AppPreferences.THEME_LIGHT) {
			closeButton
					.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);
			sendIcon.setImageResource(R.drawable.ic_menu_send_light);
		}
	}

};
