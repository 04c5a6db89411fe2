/*
 * Builds the detail screen for one tweet, direct message or saved tweet from the inherited
 * tweetRow field. onCreate decides DM and saved mode from the row's flags and kindKey. It then
 * appends one clickable DetailLinear to detailArea for each user, action, mention, hashtag, link,
 * image, place and client, and each listener holds this activity. The package-private final
 * methods below show confirm dialogs, start activities or start tasks. translateTweet runs on a
 * background thread and shares translatedText with the SAX handler it creates.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.Fragment.AccountChooserDialogFragment;
import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.Fragment.ConfirmResultListener;
import com.veltaren.TweetPatrol.Row.AppendedImage;
import com.veltaren.TweetPatrol.Row.HashTagEntity;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UrlEntity;
import com.veltaren.TweetPatrol.Row.UserMention;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.task.SaveImageTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.DetailLinear;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;
import com.veltaren.TweetPatrol.view.TweetDetailView;
import com.veltaren.TweetPatrol.view.TweetLinear;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

/**
 * Tweet / DM detail screen. Started with the extra "tweetRow".
 * Result codes (extra "tweet_row"): 4 deleted, 5 favorited, 6 unfavorited,
 * 7 retweeted, 8 retweet canceled, 10 DM deleted, 2 home.
 */
public class TweetDetailActivity extends BaseTweetActivity {

	/**
	 * Log tag used by onCreate and translateTweet.
	 */
	static final String DETAIL_TAG = TweetDetailActivity.class.getSimpleName();

	/**
	 * Account the screen acts as. It is used to find the user's own UserRow for the favorite view
	 * and as the only sender when replying to a DM.
	 */
	long accountUserId;

	int actionIndex = 0;

	/**
	 * Every row this screen builds is appended here in the order it is added, so the call order in
	 * onCreate is the on-screen order.
	 */
	LinearLayout detailArea;

	LinearLayout tweetScroll;

	/**
	 * Created in onCreate with the no-argument constructor, so runnables posted to it run on the
	 * UI thread.
	 */
	Handler handler2;

	Runnable loadRunnable;

	/**
	 * translateTweet clears this before each request and returns what it holds after parsing. A
	 * value left from an earlier call therefore never reaches a later result.
	 */
	String translatedText;

	/**
	 * Switches the title and the reply target. When true it also hides the favorite, quote,
	 * search, stream, retweet-count and mute rows.
	 */
	private boolean dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.debug(DETAIL_TAG, "onCreate start");

		super.onCreate(savedInstanceState);
		// Stop if the base onCreate already called finish, so no views are built for a closing
		// screen.
		if (isFinishing()) {
			return;
		}

		setContentView(R.layout.tweet_detail);
		bindTitleBar(this);

		// Every later step dereferences tweetRow, so a missing row closes the screen at once.
		if (tweetRow == null) {
			finish();
			return;
		}

		// A stored account id of 0 falls back to the current user. For example, acountUserId 0
		// gives TwitterClients.getCurrentUserId(), while 42 stays 42.
		accountUserId = tweetRow.acountUserId != 0 ? tweetRow.acountUserId : TwitterClients.getCurrentUserId();
		// Either flag marks a DM. For example, kindKey "!DM:123" gives true even when isDmLine is
		// false, and a null kindKey relies on isDmLine alone.
		dm = tweetRow.isDmLine || (tweetRow.kindKey != null && tweetRow.kindKey.startsWith("!DM:"));
		// Saved mode needs an exact kindKey of "!SAVED:". Calling equals on the constant keeps a
		// null kindKey from throwing.
		boolean saved = "!SAVED:".equals(tweetRow.kindKey);

		titleBar.setTitleText(dm ? R.string.title_dm : R.string.tweet_detail);

		// Drawable ids double as action ids that onActionSelected switches on. The reply button
		// appears only when isActiveReply is true; otherwise only share and home appear.
		if (tweetRow.isActiveReply()) {
			actionButtonFragment.setButtons(new int[]{
					R.drawable.ic_reply_holo_dark,
					R.drawable.ic_menu_share,
					R.drawable.ic_menu_home});
		} else {
			actionButtonFragment.setButtons(new int[]{
					R.drawable.ic_menu_share,
					R.drawable.ic_menu_home});
		}
		actionButtonFragment.setActionListener(this);

		handler2 = new Handler();
		loadRunnable = new HeightAdjuster(this);

		detailArea = (LinearLayout) findViewById(R.id.detail_area);
		tweetScroll = (LinearLayout) findViewById(R.id.tweet_scroll);

		UserRow user = app.findOrCreateUserRow(tweetRow);

		/*
		 * the tweet itself
		 */
		TweetLinear tweetLinear = (TweetLinear) findViewById(R.id.tweet_linear);
		tweetLinear.setTweetRow(tweetRow, user, false, true, false);
		// Tapping the tweet body gets a listener only when the row has at least one image.
		if (tweetRow.imageUrls.size() > 0) {
			tweetLinear.setOnClickListener(new PhotoOpenListener(this, tweetRow));
		}

		/*
		 * users
		 */
		DetailLinear userLinear = addItem(0, tweetRow.profileName + " @" + tweetRow.screenName, new UserClickListener(this, user));
		// The author row shows the larger profile image instead of an icon, which is why addItem
		// was given icon 0.
		userLinear.setProfileImage(tweetRow.biggerProfileImageURL);

		// For a retweet, a second user row is added from the retweet* fields with its own profile
		// image.
		if (tweetRow.isRetweet) {
			DetailLinear retweetLinear = addItem(0, tweetRow.retweetProfileName + " @" + tweetRow.retweetScreenName, new RetweetUserListener(this, tweetRow));
			retweetLinear.setProfileImage(tweetRow.retweetProfileImageURL);
		}

		/*
		 * favorite
		 */
		UserRow me = app.findUserRowById(accountUserId);
		// The favorite view needs the account's own UserRow. When none is found, or the row is a
		// DM, no favorite view is added.
		if (!dm && me != null) {
			TweetDetailView favoriteView = new TweetDetailView(this);
			favoriteView.bind(tweetRow, me);
			favoriteView.setOnFavoriteStatusChangeListener(new FavoriteListener(this, tweetRow));
			detailArea.addView(favoriteView);
		}

		/*
		 * actions
		 */
		if (tweetRow.isActiveReply()) {
			addItem(R.drawable.ic_reply_holo_dark, getString(R.string.reply), new DetailActionThreeListener(this));
		}
		// Cancel is offered only when the account retweeted this and has a positive
		// currentUserRetweetId. Otherwise retweet is offered when isActiveRT is true, and with
		// neither condition there is no retweet row at all.
		if (tweetRow.isRetweetedByMe && tweetRow.currentUserRetweetId > 0) {
			addItem(R.drawable.ic_retweet, getString(R.string.retweet_cancel), new ActionMenuListener(this));
		} else if (tweetRow.isActiveRT()) {
			addItem(R.drawable.ic_retweet, getString(R.string.retweet), new ReloadMenuListener(this));
		}
		if (!dm) {
			addItem(R.drawable.ic_tweet, getString(R.string.quote), new ShareTweetListener(this, tweetRow));
		}
		// The share row is added for every kind of row, DMs included.
		addItem(R.drawable.ic_menu_share, getString(R.string.share), new HideMenuListener(this));

		if (tweetRow.isActiveTweetDelete()) {
			addItem(R.drawable.ic_menu_delete, getString(R.string.delete_tweet), new RetryListener(this));
		}
		// Exactly one of delete-DM, delete-saved or save is added, and DM mode wins over saved
		// mode.
		if (dm) {
			addItem(R.drawable.ic_menu_delete, getString(R.string.delete_dm), new ShowMenuListener(this));
		} else if (saved) {
			addItem(R.drawable.ic_menu_delete, getString(R.string.delete_saved_tweet), new DetailActionOneListener(this));
		} else {
			addItem(R.drawable.ic_menu_save, getString(R.string.save_tweet), new DetailActionTwoListener(this));
		}

		/*
		 * mentions, searches, streams
		 */
		for (UserMention mention : tweetRow.userMentions) {
			// Each mention always gets a user row; the search row after it is added only outside
			// DMs.
			DetailLinear mentionLinear = addItem(0, "@" + mention.screenName, new MentionUserListener(this, mention));
			mentionLinear.setProfileImage(mention.userMiniProfileImageUrl);
			if (!dm) {
				addItem(R.drawable.ic_menu_search, getString(R.string.do_hash_search, "@" + mention.screenName),
						new MentionSearchTimeLineListener(this, mention));
			}
		}

		// Search and stream rows for the author, and for a retweet's retweet* user below, are only
		// offered outside DMs.
		if (!dm) {
			addItem(R.drawable.ic_menu_search, getString(R.string.do_hash_search, "@" + tweetRow.screenName),
					new MentionSearchListener(this, tweetRow));
			addItem(R.drawable.ic_media_play, getString(R.string.do_user_stream, "@" + tweetRow.screenName),
					new StreamStartListener(this, tweetRow));
		}
		if (tweetRow.isRetweet) {
			addItem(R.drawable.ic_menu_search, getString(R.string.do_hash_search, "@" + tweetRow.retweetScreenName),
					new RetweetMentionSearchListener(this, tweetRow));
			addItem(R.drawable.ic_media_play, getString(R.string.do_user_stream, "@" + tweetRow.retweetScreenName),
					new RetweetStreamListener(this, tweetRow));
		}

		// Each hashtag adds three rows in a fixed order: search, tweet with the tag, and filter
		// stream.
		for (HashTagEntity hashTag : tweetRow.hashTags) {
			addItem(R.drawable.ic_menu_search, getString(R.string.do_hash_search, "#" + hashTag.hashtag),
					new HashTagSearchListener(this, hashTag));
			addItem(R.drawable.ic_menu_hasutweet, getString(R.string.do_hash_tweet, "#" + hashTag.hashtag),
					new HashTagTweetListener(this, hashTag));
			addItem(R.drawable.ic_media_play, getString(R.string.do_filter_stream, "#" + hashTag.hashtag),
					new HashTagStreamListener(this, hashTag));
		}

		/*
		 * links, images, place, client
		 */
		for (UrlEntity url : tweetRow.urlEntities) {
			// Links are titled with the expanded URL and images with largeImageUrl, one row each.
			addItem(R.drawable.ic_search_category_browser, url.expandedUrl, new UrlOpenListener(this, url));
		}
		for (AppendedImage image : tweetRow.imageUrls) {
			addItem(R.drawable.ic_menu_gallery, image.largeImageUrl, new ImageOpenListener(this, image));
		}
		// Both coordinates must be present. The place-name row additionally needs placeFullName,
		// while the map row needs only the coordinates.
		if (tweetRow.latitude != null && tweetRow.longitude != null) {
			if (tweetRow.placeFullName != null) {
				addItem(R.drawable.ic_menu_location, tweetRow.placeFullName, new GeoOpenListener(this, tweetRow));
			}
			addItem(R.drawable.ic_dialog_map, getString(R.string.tweet_place), new MapViewListener(this, tweetRow));
		}
		// The client row is added only when clientDeveloper is set, but its title is built from
		// source.
		if (tweetRow.clientDeveloper != null) {
			addItem(R.drawable.ic_search_category_browser, getString(R.string.from, tweetRow.source),
					new ClientOpenListener(this, tweetRow));
		}
		// A retweet-count row appears only for tweets with at least one retweet.
		if (!dm && tweetRow.retweetCount > 0) {
			addItem(R.drawable.ic_retweet, getString(R.string.retweet_count, tweetRow.retweetCount),
					new UserListListener(this, tweetRow));
		}

		/*
		 * color label, mute
		 */
		DetailLinear colorLabel = new DetailLinear(this);
		// A label equal to the transparent color means none is set, so the row shows the generic
		// icon instead of a color swatch.
		int color = app.getColorLabel(user.userId);
		if (color == getResources().getColor(R.color.transparent)) {
			colorLabel.setIcon(R.drawable.ic_color);
		} else {
			colorLabel.setColorPallet(color);
		}
		colorLabel.setTitle(getString(R.string.color_label, user.profileName));
		colorLabel.setOnDetailClickListener(new ColorPickerOpener(this, user, colorLabel));
		detailArea.addView(colorLabel);

		// Mute settings are offered only for other users' tweets, never for DMs or the account's
		// own tweets.
		if (!dm && !tweetRow.isMineTweet()) {
			DetailLinear muteItem = new DetailLinear(this);
			setMuteTitle(app.getMuteFlags(user.userId), muteItem, user);
			muteItem.setIcon(R.drawable.ic_mute);
			muteItem.setOnDetailClickListener(new ImageSettingsOpener(this, user, muteItem));
			detailArea.addView(muteItem);
		}

		/*
		 * translation, reply history
		 */
		if (AppPreferences.isAutoTranslatorEnabled(this)) {
			// Translation runs only when the preference is on. The task gets the tweet's TextView
			// so the result can be shown in place.
			TextView tweetText = (TextView) tweetLinear.findViewById(R.id.tweet);
			// From Honeycomb on, AsyncTask.execute runs tasks one at a time on a serial executor.
			// The thread pool lets translation and reply loading run alongside other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new TranslateTweetTask(this, this, tweetText, tweetRow).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new TranslateTweetTask(this, this, tweetText, tweetRow).execute();
			}
		}

		// The replied-to tweet is loaded only when the row records a positive inReplyToStatusId.
		if (tweetRow.inReplyToStatusId > 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new LoadTweetTask(this, this, tweetRow.inReplyToStatusId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new LoadTweetTask(this, this, tweetRow.inReplyToStatusId).execute();
			}
		}
	}

	/**
	 * An icon of 0 leaves the row without an icon, for rows that set a profile image instead. The
	 * new row is appended to detailArea and returned so the caller can decorate it.
	 */
	private DetailLinear addItem(int icon, String title, OnDetailClickListener listener) {
		DetailLinear item = new DetailLinear(this);
		if (icon != 0) {
			item.setIcon(icon);
		}
		item.setTitle(title);
		item.setOnDetailClickListener(listener);
		detailArea.addView(item);
		return item;
	}

	/**
	 * Shows a yes/no confirmation with the given message. The listener receives the user's choice,
	 * and the dialog is shown under ConfirmDialogFragment.TAG.
	 */
	private void showConfirm(int messageId, ConfirmResultListener listener) {
		Bundle args = new Bundle();
		args.putString("title", getString(R.string.confirm));
		args.putString("message", getString(messageId));
		args.putInt("negativeId", R.string.no);
		args.putInt("positiveId", R.string.yes);

		ConfirmDialogFragment fragment = new ConfirmDialogFragment();
		fragment.setArguments(args);
		fragment.setListener(listener);
		fragment.show(getSupportFragmentManager(), ConfirmDialogFragment.TAG);
	}

	/**
	 * Every id goes to the base class first. Only reply and share are handled here, and all other
	 * ids get no extra handling in this class.
	 */
	@Override
	public void onActionSelected(int actionId) {
		super.onActionSelected(actionId);
		switch (actionId) {
		case R.drawable.ic_reply_holo_dark:
			startReply();
			break;
		case R.drawable.ic_menu_share:
			shareTweet();
			break;
		}
	}

	final void startReply() {
		Intent intent;
		if (dm) {
			intent = new Intent(hostActivity, SendDmActivity.class);
			intent.putExtra("userRow", app.findOrCreateUserRow(tweetRow));
			intent.putExtra("acounts", new long[]{accountUserId});
		} else {
			intent = new Intent(hostActivity, TweetActivity.class);
			intent.putExtra("initialText", "@" + tweetRow.screenName + " ");
			intent.putExtra("informalRetweet", true);
		}
		intent.putExtra("tweetRow", tweetRow);
		startActivityForResult(intent, 0);
	}

	final void saveTweet() {
		// The notice appears only while the preference stays true, and it defaults to true. The
		// save below starts at once and does not wait for the dialog.
		if (AppPreferences.loadBoolean(this, "key_saved_tweet_comfirm", true)) {
			Bundle args = new Bundle();
			args.putString("title", getString(R.string.confirm));
			args.putString("message", getString(R.string.saved_tweet_info));
			args.putInt("positiveId", R.string.ok);

			ConfirmCheckboxDialogFragment dialog = new ConfirmCheckboxDialogFragment();
			dialog.setArguments(args);
			dialog.setListener(new SavedTweetConfirmListener(this));
			dialog.show(getSupportFragmentManager(), ConfirmCheckboxDialogFragment.TAG);
		}

		SaveImageTask task = new SaveImageTask(hostActivity, tweetRow, true);
		task.setListener(new RefreshListener(this));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * Notifying changeSaveTweetUri lets content observers registered on that URI reload their
	 * saved-tweet data.
	 */
	final void onSaveClicked() {
		showMessageRes(R.string.saved);
		getContentResolver().notifyChange(TweetPatrolApp.changeSaveTweetUri, null);
	}

	final void showDeleteSavedDialog() {
		showConfirm(R.string.delete_saved_confirm, new ReplyConfirmListener(this));
	}

	/**
	 * Deletes the stored row of kind "!SAVED:" with this tweetId, notifies observers of the saved
	 * list, and closes the screen.
	 */
	final void removeSavedTweet(TweetRow row) {
		TweetDataStore.deleteTweetDataByKindAndId(hostActivity, "!SAVED:", row.tweetId);
		getContentResolver().notifyChange(TweetPatrolApp.changeSaveTweetUri, null);
		showMessageRes(R.string.tweet_deleted);
		finish();
	}

	/**
	 * Offers every signed-in account except the tweet's author. For example, accounts {1, 2, 3}
	 * with author 2 give {1, 3}, and the result can be an empty array.
	 */
	final void showRetweetDialog() {
		ArrayList<Long> ids = new ArrayList<Long>();
		for (Long id : TwitterClients.getAllUserIds()) {
			if (id != tweetRow.userId) {
				ids.add(id);
			}
		}
		long[] accounts = new long[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			accounts[i] = ids.get(i);
		}

		Bundle bundle = new Bundle();
		bundle.putString("title", getString(R.string.confirm));
		bundle.putString("message", getString(R.string.retweet_confirm));
		bundle.putInt("repletion", R.string.retweet_from);
		bundle.putLongArray("availAcounts", accounts);
		bundle.putInt("negativeId", R.string.no);
		bundle.putInt("positiveId", R.string.yes);

		AccountChooserDialogFragment dialog = new AccountChooserDialogFragment();
		dialog.setArguments(bundle);
		dialog.setListener(new UserActionConfirmListener(this));
		dialog.show(getSupportFragmentManager(), AccountChooserDialogFragment.TAG);
	}

	final void showCancelRetweetDialog() {
		showConfirm(R.string.retweet_cancel_confirm, new CancelRetweetConfirmListener(this));
	}

	final void showDeleteDialog() {
		showConfirm(R.string.delete_tweet_confirm, new DeleteTweetConfirmListener(this));
	}

	final void showDmDeleteDialog() {
		showConfirm(R.string.delete_dm_confirm, new DeleteDirectMessageConfirmListener(this));
	}

	final void shareTweet() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "@" + tweetRow.screenName + ": " + tweetRow.tweet
				+ " https://twitter.com/" + tweetRow.screenName + "/status/" + tweetRow.tweetId);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showMessageRes(R.string.aprication_not_found);
		}
	}

	/**
	 * Reads mutes[0] as the tweet flag and mutes[1] as the retweet flag, so the array needs at
	 * least two entries. For example, {true, false} gives setting_mute_tweet and {false, false}
	 * gives setting_mute_non.
	 */
	final void setMuteTitle(boolean[] mutes, DetailLinear item, UserRow user) {
		int resId;

		if (mutes[0] && mutes[1]) {
			resId = R.string.setting_mute_all;
		} else if (!mutes[0] && mutes[1]) {
			resId = R.string.setting_mute_retweet;
		} else if (mutes[0] && !mutes[1]) {
			resId = R.string.setting_mute_tweet;
		} else {
			resId = R.string.setting_mute_non;
		}

		item.setTitle(getString(resId, user.profileName));
	}

	/**
	 * Runs on a background thread. Returns null when auto translation is off
	 * or the tweet is already in the device language.
	 */
	synchronized String translateTweet(TweetRow row) {
		// A row without a language or without text cannot be translated.
		if (!AppPreferences.isAutoTranslatorEnabled(this) || row.lang == null || row.tweet == null) {
			return null;
		}
		// The target is the device language code, for example "ja". A tweet already in that
		// language is not sent out.
		String to = Locale.getDefault().getLanguage();
		if (row.lang.equals(to)) {
			return null;
		}

		// The method is synchronized, so concurrent calls on this activity take turns and one
		// parse cannot overwrite another's translatedText.
		translatedText = null;
		try {
			// Only the tweet text is URL-encoded; the from and to codes are appended as they are.
			URL url = new URL(getString(R.string.translate_url)
					+ "?text=" + URLEncoder.encode(row.tweet, "UTF-8")
					+ "&from=" + row.lang + "&to=" + to);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			// The finally block closes the stream even when parsing throws.
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(is, new TextContentHandler(this));
			} finally {
				is.close();
			}
		} catch (Exception e) {
			// Any failure, whether network, HTTP or parsing, is logged and turned into null, the
			// same result as "no translation".
			AppLog.error(DETAIL_TAG, "translateTweet failed");
			e.printStackTrace();
			return null;
		}
		return translatedText;
	}
}
