/*
 * Renders one user list as a card and wires up its actions. Construction inflates the layout,
 * caches the child views and precomputes the image sizes and the thumbnail layout parameters.
 * setUserListInfo then fills in the owner image, names, privacy icon, description, member
 * thumbnails and count buttons. It also shows either edit and delete buttons or a
 * subscribe/unsubscribe button, depending on ownership. Click listeners are attached only when
 * pateColor is passed, and each one receives this view. The context must be a FragmentActivity
 * whose application is a TweetPatrolApp.
 */
package com.veltaren.TweetPatrol.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.UserListHolder;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.db.UserListMemberData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.loopj.android.image.SmartImageView;

import twitter4j.Twitter;

@SuppressLint("InlinedApi")
public class UserListLinear extends LinearLayout {

	final String TAG = UserListLinear.class.getSimpleName();
	FragmentActivity activity;
	TweetPatrolApp app;
	/**
	 * Client for the list owner's account, set by loadTwitter; null until that runs.
	 */
	Twitter twitter;
	long userListId;
	UserListHolder userListInfo;
	/**
	 * Position passed to the most recent setUserListInfo call.
	 */
	int position;

	/**
	 * Optional callbacks set through the public setters at the bottom; each stays null until set.
	 */
	OnUserListChangeListener subscriptionListener = null;
	OnItemRemovedListener deletedListener = null;
	OnUserListUpdateListener updatedListener = null;
	private View profileImageArea;
	private SmartImageView profileImage;
	private TextView nameText;
	private View protectIcon;
	private TextView titleText;
	private TextView descriptionText;
	private LinearLayout thumbnailArea;
	/**
	 * Built once in initViews: one size for the owner image, one for member thumbnails.
	 */
	private com.loopj.android.image.ImageSize profileImageConfig;
	private com.loopj.android.image.ImageSize thumbnailConfig;
	/**
	 * A single LayoutParams instance shared by every thumbnail added to thumbnailArea.
	 */
	private LayoutParams thumbnailLayoutParams;
	/**
	 * Pixel height of an action button, applied as bottom padding when setUserListInfo asks for
	 * it.
	 */
	private int actionButtonHeight;

	private View memberNoneView;

	private DetailLinear memberCountButton;
	private DetailLinear subscriberCountButton;
	private DetailLinear subscriptionButton;
	private DetailLinear editButton;
	private DetailLinear deleteButton;

	public UserListLinear(Context context) {
		super(context);
		initViews(context);
	}

	public UserListLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Chooses the account whose client is used for list operations. A zero owner-account id counts
	 * as unset and falls back to the current user. setUserListInfo must have run first, because
	 * userListInfo is read here.
	 */
	final void loadTwitter() {
		long ownerUserId = userListInfo.userList.listOwnerAcountUserId;
		if (ownerUserId == 0) {
			ownerUserId = TwitterClients.getCurrentUserId();
		}
		twitter = TwitterClients.getTwitterInstance(activity, ownerUserId);
		userListId = ownerUserId;

	}

	/**
	 * Asks before deleting the list with the given id. Only Yes carries a listener, which receives
	 * this view and the id; No simply closes the dialog.
	 */
	void confirmDeleteList(final long listId) {
		final String confirm = getResources().getString(R.string.confirm);
		final String msg = getResources().getString(
				R.string.confirm_list_delete);
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(confirm);
		builder.setMessage(msg);

		builder.setNegativeButton(getResources().getString(R.string.no), null);
		builder.setPositiveButton(getResources().getString(R.string.yes),
				new UserListDestroyDialogListener(this, listId));
		builder.show();

	}

	/**
	 * Called from both constructors, so every instance has its child views cached before
	 * setUserListInfo runs. The casts throw ClassCastException unless the context is a
	 * FragmentActivity and its application is a TweetPatrolApp.
	 */
	private void initViews(Context context) {
		this.activity = (FragmentActivity) context;
		this.app = (TweetPatrolApp) activity.getApplication();
		final View layout = LayoutInflater.from(context).inflate(
				R.layout.user_list_linear, this);
		profileImageArea = layout.findViewById(R.id.profile_image_area);
		profileImage = (SmartImageView) layout.findViewById(R.id.profile_image);
		nameText = (TextView) layout.findViewById(R.id.name);
		protectIcon = layout.findViewById(R.id.protect_icon);
		titleText = (TextView) layout.findViewById(R.id.list_title);
		descriptionText = (TextView) layout.findViewById(R.id.description);
		thumbnailArea = (LinearLayout) layout
				.findViewById(R.id.list_member_thumbnail_area);
		memberNoneView = layout.findViewById(R.id.list_member_none);
		memberCountButton = (DetailLinear) layout
				.findViewById(R.id.member_count);
		subscriberCountButton = (DetailLinear) layout
				.findViewById(R.id.subscriber_count);
		subscriptionButton = (DetailLinear) layout
				.findViewById(R.id.subscription);
		editButton = (DetailLinear) layout.findViewById(R.id.list_edit);
		deleteButton = (DetailLinear) layout.findViewById(R.id.list_delete);

		profileImageConfig = TweetDataStore.buildProfileImageOptions(context,
				1);
		actionButtonHeight = activity.getResources().getDimensionPixelSize(
				R.dimen.action_button_hight);
		thumbnailConfig = TweetDataStore.buildProfileImageOptions(
				this.getContext(), 3);
		thumbnailLayoutParams = new LayoutParams(thumbnailConfig.width,
				thumbnailConfig.height);
		// Only a right margin is set, so thumbnails are spaced apart horizontally with no extra
		// vertical space.
		int margin = getContext().getResources().getDimensionPixelSize(
				R.dimen.user_list_list_item_padding);
		thumbnailLayoutParams.setMargins(0, 0, margin, 0);

	}

	/**
	 * Reuses the list-creation layout as an edit form: the account picker and caution text are
	 * hidden and the fields are prefilled from the given list. The positive button starts with a
	 * null listener, and the save handler is attached afterwards.
	 */
	void showUpdateDialog(final UserListData userList) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.update_list);
		final View view = ((Activity) getContext()).getLayoutInflater().inflate(
				R.layout.create_user_list, null, false);
		builder.setView(view);
		final AcountLinear acountLinear = (AcountLinear) view
				.findViewById(R.id.acount_linear);
		acountLinear.setVisibility(View.GONE);
		final EditText listNameEdit = (EditText) view
				.findViewById(R.id.list_name);
		final EditText listDescriptionEdit = (EditText) view
				.findViewById(R.id.list_description);
		final CheckBox publicCheck = (CheckBox) view
				.findViewById(R.id.is_protect);
		final TextView coutionText = (TextView) view
				.findViewById(R.id.coution);
		coutionText.setVisibility(View.GONE);
		listNameEdit.setText(userList.listName);
		listDescriptionEdit.setText(userList.listDescription);
		// The checkbox is checked when the list is public.
		publicCheck.setChecked(userList.isPublic());

		builder.setNegativeButton(getResources().getString(R.string.cancel),
				null);
		builder.setPositiveButton(getResources().getString(R.string.ok),
				null);
		// getButton only returns the button once show has created the dialog, so the listener
		// below is set after this call.
		AlertDialog dialog = builder.show();
		// The positive button gets its own listener so the dialog is not dismissed automatically
		Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setOnClickListener(new UserListSaveClickListener(this,
				listNameEdit, userList, listDescriptionEdit, publicCheck,
				dialog));

	}

	/**
	 * Asks for confirmation, with the list name in the message. The flag passed to the Yes
	 * listener is the inverse of loaded: a loaded list gives false, an unloaded one gives true.
	 */
	void confirmUnsubscribe(final UserListHolder userListInfo) {
		boolean subscribe = !userListInfo.userList.loaded;
		final String confirm = getResources().getString(R.string.confirm);
		final String msg = getResources().getString(
				R.string.confirm_list_to_unsubscribe, userListInfo.userList.listName);
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(confirm);
		builder.setMessage(msg);
		builder.setNegativeButton(getResources().getString(R.string.no), null);
		builder.setPositiveButton(getResources().getString(R.string.yes),
				new UserListConfirmDialogListener(this, userListInfo,
						subscribe));
		builder.show();
	}

	/**
	 * Binds one list to the card and can be called again to show another list. maxThumnailSize
	 * controls the member strip, pateColor controls whether click handlers are attached, and
	 * bottomPadding controls whether room for an action button is left at the bottom.
	 */
	public void setUserListInfo(UserListHolder userListInfo, int positionP, boolean maxThumnailSize, boolean pateColor, boolean bottomPadding) {
		AppLog.debug(TAG, "setUserListInfo() start");
		this.userListInfo = userListInfo;
		this.position = positionP;
		final long me = userListInfo.userList.listOwnerUserId;
		final long listOwner = userListInfo.userList.listOwnerAcountUserId;
		// Ownership compares the list's owner user id with the owner account id. Equal ids lead to
		// edit and delete; different ids lead to the subscription button.
		final boolean isOwner = me == listOwner;
		// Padding is set in both branches, so a later bind without bottomPadding clears padding
		// left by an earlier one.
		if (bottomPadding) {
			setPadding(0, 0, 0, actionButtonHeight);
		} else {
			setPadding(0, 0, 0, 0);
		}
		
		if (pateColor) {
			setOnClickListener(new UserListTimelineClickListener(this, userListInfo));
		}

		this.profileImage.setImageUrl(
				this.userListInfo.userList.listOwnerProfileImage,
				Integer.valueOf(R.drawable.ic_dialog_alert_holo_light),
				Integer.valueOf(R.drawable.loading), profileImageConfig);
		if (pateColor) {
			this.profileImageArea
				.setOnClickListener(new UserListProfileClickListener(this, userListInfo));
		}

		nameText.setText(userListInfo.userList.listFullName);
		if(userListInfo.userList.isPublic()){
			protectIcon.setVisibility(View.GONE);
		}else{
			protectIcon.setVisibility(View.VISIBLE);
		}
		
		titleText.setText(userListInfo.userList.listName);
		// listDescription must not be null, because equals is called on it; an empty description
		// hides the text view.
		if(userListInfo.userList.listDescription.equals("")){
			descriptionText.setVisibility(View.GONE);
		}else{
			descriptionText.setVisibility(View.VISIBLE);
			descriptionText.setText(userListInfo.userList.listDescription);
		}
		if (maxThumnailSize) {
			if (userListInfo.items.size() != 0) {
				this.memberNoneView.setVisibility(View.GONE);
				// At most maxCount member thumbnails, followed by an ellipsis
				final int maxCount = 15;
				// Cleared first so that repeated binds do not pile up thumbnails.
				this.thumbnailArea.removeAllViews();
				int index = 0;
				for (final UserListMemberData member : userListInfo.items) {
					final SmartImageView thumbnail = new SmartImageView(activity);
					thumbnail.setImageUrl(
							member.profileImageUrl,
							Integer.valueOf(R.drawable.ic_dialog_alert_holo_light),
							Integer.valueOf(R.drawable.loading),
							this.thumbnailConfig);
					this.thumbnailArea.addView(thumbnail, thumbnailLayoutParams);
					// The pre-increment counts the thumbnail just added, so the loop stops once
					// maxCount have been placed.
					if (++index == maxCount) {
						break;
					}
				}
				// Example: 20 members give 15 thumbnails followed by an ellipsis; 3 members give 3
				// thumbnails and no ellipsis.
				if (userListInfo.items.size() >= maxCount) {
					TextView etc = new TextView(activity);
					etc.setText("...");
					etc.setTextSize(14);
					thumbnailArea.addView(etc);
				}
				this.thumbnailArea.setVisibility(View.VISIBLE);
			} else {
				// A list with no members shows the placeholder view instead of the strip.
				this.thumbnailArea.setVisibility(View.GONE);
				this.memberNoneView.setVisibility(View.VISIBLE);
			}
		} else {
			// With the strip turned off, neither the thumbnails nor the no-member placeholder is
			// shown.
			this.thumbnailArea.setVisibility(View.GONE);
			this.memberNoneView.setVisibility(View.GONE);
		}
		// Both count buttons are bound on every call; only their click handling depends on
		// pateColor.
		this.memberCountButton.applySectionLayout();
		this.memberCountButton.setTitle(R.string.list_memberships_users);
		this.memberCountButton.setIcon(R.drawable.ic_menu_allfriends);
		this.memberCountButton.setCount(userListInfo.userList.listMemberCount);
		if (pateColor) {
			// The member action is told whether the viewer owns the list.
			this.memberCountButton
				.setOnDetailClickListener(new UserListEditAction(this, userListInfo, isOwner));
		} else {
			this.memberCountButton.setClickable(false);
		}
		this.subscriberCountButton.applySectionLayout();
		this.subscriberCountButton.setTitle(R.string.list_subscriptions_users);
		this.subscriberCountButton.setIcon(R.drawable.ic_menu_allfriends);
		this.subscriberCountButton.setCount(userListInfo.userList.listSubscriberCount);
		if (pateColor) {
			this.subscriberCountButton
				.setOnDetailClickListener(new UserListViewAction(this, userListInfo));
		} else {
			this.subscriberCountButton.setClickable(false);
			// For an owner without click handlers, the edit, delete and subscription buttons are
			// all hidden in this call, and the subscriber button also drops its divider.
			if (isOwner) {
				this.subscriberCountButton.setBottomDividerVisible(false);
			}
		}

		// Owner branch: the subscription button is hidden, and edit and delete appear only when
		// click handlers are wanted.
		if (isOwner) {
			this.subscriptionButton.setVisibility(View.GONE);
			if (pateColor) {
				this.editButton.setVisibility(View.VISIBLE);
				this.editButton.applySectionLayout();
				this.editButton.setTitle(R.string.list_edit);
				this.editButton.setOnDetailClickListener(new UserListRefreshAction(this, userListInfo));
				this.deleteButton.setVisibility(View.VISIBLE);
				this.deleteButton.applySectionLayout();
				this.deleteButton.setTitle(R.string.list_delete);
				this.deleteButton.setOnDetailClickListener(new UserListRemoveAction(this, userListInfo));
			} else {
				this.editButton.setVisibility(View.GONE);
				this.deleteButton.setVisibility(View.GONE);
			}

			// In the owner branch the delete button's divider is hidden whether or not the button
			// is visible.
			this.deleteButton.setBottomDividerVisible(false);
		} else {
			// Non-owner branch: edit and delete are hidden and the subscription button is bound
			// instead, its divider hidden at the end.
			this.editButton.setVisibility(View.GONE);
			this.deleteButton.setVisibility(View.GONE);
			this.subscriptionButton.setVisibility(View.VISIBLE);
			this.subscriptionButton.applySectionLayout();
			// A loaded list is treated as subscribed: the button offers unsubscribing and shows
			// the owner account's image when the app finds that account.
			if (userListInfo.userList.loaded) {
				UserRow userRow = this.app
					.findUserRowById(userListInfo.userList.listOwnerAcountUserId);
				AppLog.debug(TAG, "info.userList.listOwnerAcount="
					+ userListInfo.userList.listOwnerAcountScreenName);
				AppLog.debug(TAG, "info.userList.listName="
					+ userListInfo.userList.listName);
				if (userRow != null) {
					this.subscriptionButton
							.setProfileImage(userRow.biggerProfileImageURL);
				}
				this.subscriptionButton.setTitle(
						R.string.list_to_unsubscribe);

				if (pateColor) {
					this.subscriptionButton.setOnDetailClickListener(
							new UserListPatrolAction(this, userListInfo));
				} else {
					subscriptionButton.setClickable(false);
				}
			} else {
				// Not subscribed: any image left from an earlier bind is cleared, and the view
				// icon and subscribe title are shown.
				this.subscriptionButton.setProfileImage(null);
				this.subscriptionButton.setTitle(
						R.string.list_subscription);
				this.subscriptionButton.setIcon(
						R.drawable.ic_menu_view);

				if (pateColor) {
					this.subscriptionButton.setOnDetailClickListener(
							new UserListSubscribeAction(this, userListInfo));
				} else {
					subscriptionButton.setClickable(false);
				}
			}
			this.subscriptionButton.setBottomDividerVisible(false);
		}

	}

	/**
	 * Each setter replaces any earlier listener, and passing null clears it.
	 */
	public void setOnListDeletedListener(OnItemRemovedListener listener) {
		this.deletedListener = listener;
	}

	public void setOnListUpdatedListener(OnUserListUpdateListener listener) {
		this.updatedListener = listener;
	}

	public void setOnSubscriptionChangedListener(OnUserListChangeListener listener) {
		this.subscriptionListener = listener;
	}
}
