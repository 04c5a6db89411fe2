/*
 * Binds keyword entries to rows of the keyword patrol list, reusing row views through a
 * TweetViewHolder stored as each row's tag. Each row shows the keyword name, a new-arrival marker,
 * a notify icon, the newest tweet when one exists, and edit and delete detail items. A tap on the
 * row is handled by a KeywordSearchListener for that position, and the edit item gets a
 * KeywordDialogListener for the entry. The entries list is the same object the fragment passed in,
 * so the fragment changes it and then calls notifyDataSetChanged to redraw the rows.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.ThemeResources;
import com.veltaren.TweetPatrol.view.DetailLinear;
import com.veltaren.TweetPatrol.view.TweetLinear;

import java.util.ArrayList;

/**
 * List adapter for the keyword patrol page.
 */
class KeywordAdapter extends ArrayAdapter {
	final KeywordPatrolFragment owner;

	private final String logTag = KeywordPatrolFragment.TAG + "#" + KeywordAdapter.class.getSimpleName();

	private ArrayList entries;

	private Context context;

	private int layoutResId;

	private LayoutInflater inflater;

	private LinearLayout.LayoutParams profileImageParams;

	private com.loopj.android.image.ImageSize profileImageOptions;

	private int buttonHeight;

	public KeywordAdapter(KeywordPatrolFragment instance, Context context, int layoutResourceId, ArrayList entries) {
		super(context, layoutResourceId, entries);
		this.owner = instance;

		this.context = context;

		this.layoutResId = layoutResourceId;
		this.entries = entries;

		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");

		profileImageOptions = TweetDataStore.buildProfileImageOptions(getContext(), 3);
		profileImageParams = new LinearLayout.LayoutParams(profileImageOptions.width, profileImageOptions.height);
		profileImageParams.setMargins(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.group_profileimage_margin), 0);

		// Height of the action button area, used as bottom padding for the last row.
		buttonHeight = this.context.getResources().getDimensionPixelSize(R.dimen.action_button_hight);
	}

	public KeywordEntry getEntry(int position) {
		return (KeywordEntry) entries.get(position);
	}

	public int getCount() {
		return entries.size();
	}

	public Object getItem(int position) {
		return getEntry(position);
	}

	public long getItemId(int position) {
		// Row ids are positions, so an id does not follow an entry once the list changes.
		return position;
	}

	public View getView(int position, View row, ViewGroup parent) {
		TweetViewHolder holder = null;

		// A new row is inflated and its views are looked up once; recycled rows get the holder
		// back from their tag. Several views are looked up by group-list ids, so the item layout
		// has to provide them for the later calls to work.
		if (row == null) {
			row = this.inflater.inflate(layoutResId, parent, false);

			holder = new TweetViewHolder();
			holder.containerView = row.findViewById(R.id.group_line);
			holder.contentView = row.findViewById(R.id.new_arrival);

			holder.textView = (TextView) row.findViewById(R.id.group_name);
			holder.iconView = (ImageView) row.findViewById(R.id.notify_mark);

			holder.tweetView = (TweetLinear) row.findViewById(R.id.tweet_linear);

			holder.detailView = (DetailLinear) row.findViewById(R.id.edit);
			holder.summaryView = (DetailLinear) row.findViewById(R.id.delete);

			row.setTag(holder);

		} else {
			holder = (TweetViewHolder) row.getTag();
		}

		KeywordEntry entry = (KeywordEntry) entries.get(position);

		if (entry != null) {

			AppLog.debug(logTag, "name=[" + entry.keywordData.keyWord + "]");

			// Leave room for the action buttons below the last row
			if (getCount() == position + 1) {
				// For example, with three entries only position 2 gets this padding.
				holder.containerView.setPadding(0, 0, 0, buttonHeight);
			} else {
				// Padding is reset explicitly because a recycled view may have been the last row
				// before.
				holder.containerView.setPadding(0, 0, 0, 0);
			}

			// Listeners are created on every bind so a recycled row never keeps the position or
			// entry of its previous use.
			holder.containerView.setOnClickListener(new KeywordSearchListener(this, position));

			if (entry.keywordData.isNewArrivalTweet()) {
				holder.contentView.setVisibility(View.VISIBLE);
			} else {
				holder.contentView.setVisibility(View.GONE);
			}

			if (entry.keywordData.isNotify()) {
				holder.iconView.setImageResource(ThemeResources.getThemedDrawable(context, R.drawable.ic_ring));
				holder.iconView.setVisibility(View.VISIBLE);
			} else {
				holder.iconView.setVisibility(View.GONE);
			}

			holder.textView.setText(entry.keywordData.keyWord);

			if (entry.latestTweet == null) {
				holder.tweetView.setVisibility(View.GONE);
			} else {
				holder.tweetView.setVisibility(View.VISIBLE);

				// The tweet view receives both the tweet row and a UserRow built from it.
				UserRow user = new UserRow(entry.latestTweet);
				holder.tweetView.setTweetRow(entry.latestTweet, user, false, true, false);
			}

			holder.detailView.applySectionLayout();
			holder.detailView.setTitle(R.string.edit_keyword);
			holder.detailView.setIcon(R.drawable.ic_menu_edit);
			holder.detailView.setOnDetailClickListener(new KeywordDialogListener(this, entry));

			holder.summaryView.applySectionLayout();
			holder.summaryView.setTitle(R.string.delete_keyword);
			holder.summaryView.setIcon(R.drawable.ic_menu_delete);
			holder.summaryView.setBottomDividerVisible(false);
			holder.summaryView.setOnDetailClickListener(new PageSwitchListener(this, position));
		}
		return row;
	}
}
