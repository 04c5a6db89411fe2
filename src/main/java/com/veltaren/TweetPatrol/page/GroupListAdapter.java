/*
 * List adapter that draws each GroupEntry of the page's shared groups list as a row. A row holds
 * the group name, member profile images and three actions: edit members, rename and delete. Rows
 * are recycled through a view holder. Each bind attaches fresh listeners holding the current
 * position or entry, because a recycled view may have shown another group.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.db.GroupData;
import com.veltaren.TweetPatrol.view.DetailLinear;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Iterator;

class GroupListAdapter
		extends ArrayAdapter
{
	final GroupListPage page;
	private final String logTag =
		GroupListPage.TAG + "#"
			+ GroupListAdapter.class.getSimpleName();

	/**
	 * Bottom padding given to the last row only, equal to the action button height dimension.
	 */
	private int buttonHeight;
	private Context context;
	private int layoutResId;
	private ArrayList groups;
	private LayoutInflater inflater;
	private LinearLayout.LayoutParams imageLayoutParams;
	private com.loopj.android.image.ImageSize imageSize;

	public GroupListAdapter(
							GroupListPage page,
							Context context,
							int layoutResId,
							ArrayList groups)
	{
		super(context, layoutResId, groups);
		this.page = page;

		this.context = context;
		this.layoutResId = layoutResId;
		this.groups = groups;

		this.inflater =
			(LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Image size and layout params are computed once here and shared by every member image
		// that getView adds.
		imageSize =
			TweetDataStore
				.buildProfileImageOptions(getContext(), 3);
		imageLayoutParams =
			new LinearLayout.LayoutParams(imageSize.width, imageSize.height);
		// Right margin only, leaving a gap after each member image.
		imageLayoutParams.setMargins(
			0, 0, getContext().getResources().getDimensionPixelSize(
				R.dimen.group_profileimage_margin), 0);

		buttonHeight =
			this.context.getResources().getDimensionPixelSize(
				R.dimen.action_button_hight);
	}

	public GroupEntry getGroup(int position)
	{
		return (GroupEntry)groups.get(position);
	}

	@Override
	public int getCount()
	{
		return groups.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getGroup(position);
	}

	/**
	 * Ids are plain positions, so they shift when a group is removed.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		GroupViewHolder holder;

		// A new row is inflated and its child views are looked up once, then cached in the view's
		// tag; recycled rows reuse that holder.
		if (convertView == null)
		{
			convertView = inflater.inflate(layoutResId, parent, false);

			holder = new GroupViewHolder();
			holder.lineView = (View)convertView.findViewById(R.id.group_line);
			holder.nameText =
				(TextView)convertView.findViewById(R.id.group_name);
			holder.newArrivalLayout =
				(LinearLayout)convertView
					.findViewById(R.id.group_user_image_area);
			holder.notifyMark =
				(TextView)convertView.findViewById(R.id.group_user_none);
			holder.tweetDetail =
				(DetailLinear)convertView.findViewById(R.id.member_edit);
			holder.editDetail =
				(DetailLinear)convertView.findViewById(R.id.group_edit);
			holder.deleteDetail =
				(DetailLinear)convertView.findViewById(R.id.group_delete);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GroupViewHolder)convertView.getTag();
		}

		GroupEntry groupItem = (GroupEntry)groups.get(position);
		if (groupItem != null)
		{
			AppLog.debug(logTag, "name=[" + groupItem.groupData.groupName + "]");
			// Only the last row gets the extra padding. The else branch resets it, because a
			// recycled view may have been the last row before.
			if (getCount() == position + 1)
			{
				holder.lineView.setPadding(0, 0, 0, buttonHeight);
			}
			else
			{
				holder.lineView.setPadding(0, 0, 0, 0);
			}

			holder.lineView.setOnClickListener(new GroupOpenListener(
				this, position));

			holder.nameText.setText(groupItem.groupData.groupName);

			// A group with no members shows the notice mark instead of images.
			if (groupItem.users.size() == 0)
			{
				holder.notifyMark.setVisibility(View.VISIBLE);
				// a recycled row may still hold member images
				holder.newArrivalLayout.removeAllViews();
			}
			else
			{
				holder.notifyMark.setVisibility(View.GONE);
				// Old images are removed first; otherwise a recycled row would stack images from
				// earlier binds.
				holder.newArrivalLayout.removeAllViews();

				ArrayList users = new ArrayList();
				ArrayList ids = new ArrayList();

				Iterator itr = groupItem.users.iterator();
				while (itr.hasNext())
				{
					GroupData user = (GroupData)itr.next();
					users.add(user.screenName);
					ids.add(user.userId);
					// One image view per member, made non-clickable and non-focusable so it does
					// not take the row's taps or focus.
					SmartImageView imageView = new SmartImageView(context);
					imageView.setImageUrl(
						user.profileImageUrl, R.drawable.ic_dialog_alert_holo_light,
						R.drawable.loading, imageSize);
					imageView.setOnClickListener(null);
					imageView.setFocusable(false);
					imageView.setFocusableInTouchMode(false);
					imageView.setClickable(false);
					holder.newArrivalLayout
						.addView(imageView, imageLayoutParams);
				}
			}

			// Each of the three detail rows is set up again on every bind, and its listener
			// captures this row's entry or position.
			holder.tweetDetail.applySectionLayout();
			holder.tweetDetail.setTitle(
				R.string.group_member_edit);
			holder.tweetDetail.setIcon(R.drawable.ic_menu_add_group);
			holder.tweetDetail.setOnDetailClickListener(
				new GroupSelectUsersListener(this, groupItem));

			holder.editDetail.applySectionLayout();
			holder.editDetail.setTitle(
				R.string.group_edit);
			holder.editDetail.setIcon(R.drawable.ic_menu_edit);
			holder.editDetail.setOnDetailClickListener(
				new GroupRefreshListener(this, groupItem));

			holder.deleteDetail.applySectionLayout();
			holder.deleteDetail.setTitle(
				R.string.group_delete);
			holder.deleteDetail.setIcon(R.drawable.ic_menu_delete);
			holder.deleteDetail.setBottomDividerVisible(false);
			holder.deleteDetail.setOnDetailClickListener(
				new GroupDeleteListener(this, position));
		}
		return convertView;
	}

}
