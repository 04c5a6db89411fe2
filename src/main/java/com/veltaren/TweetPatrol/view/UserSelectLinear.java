/*
 * Shows which account is selected on a compact account button, or an all-users entry when none is.
 * Construction inflates the account layout and applies the light-theme background when that theme
 * is set. It also reaches the TweetPatrolApp through the context, which must be an Activity.
 * setSelection looks the user up by id and falls back to a placeholder row with user id 0. It then
 * shows either the themed all-users icon or the user's larger profile image, along with the name,
 * and installs a UserSelectClickListener carrying the image size.
 */
package com.veltaren.TweetPatrol.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Fragment.AllUsersSelectListener;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.ThemeResources;
import com.loopj.android.image.SmartImageView;

public class UserSelectLinear extends LinearLayout {

	Context context;
	SmartImageView profileImage;
	TextView profileName;
	private View currentAccountView;
	private TweetPatrolApp app;
	/**
	 * Stored through setDialogListener; null until that is called.
	 */
	AllUsersSelectListener dialogListener = null;
	UserRow selectedUser;

	public UserSelectLinear(Context context) {
		super(context);
		initViews(context);
	}

	public UserSelectLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.acount_linear, this);
		profileImage = (SmartImageView) findViewById(R.id.profile_image);
		profileName = (TextView) findViewById(R.id.profile_name);
		currentAccountView = findViewById(R.id.current_acount);
		if (AppPreferences.getColorTheme(context) == AppPreferences.THEME_LIGHT) {
			currentAccountView.setBackgroundResource(R.drawable.acount_btn_background_light);
		}
		app = (TweetPatrolApp) ((Activity) this.context).getApplication();
	}

	public void setDialogListener(AllUsersSelectListener listener) {
		this.dialogListener = listener;
	}

	public void setSelection(long selectedUserId) {
		final com.loopj.android.image.ImageSize imageConfig = TweetDataStore
			.buildProfileImageOptions(context, 3);
		this.selectedUser = null;
		// An id of 0 skips the lookup; an id the app cannot resolve is also caught by the null
		// check below.
		if (selectedUserId != 0) {
			this.selectedUser = app.findUserRowById(selectedUserId);
		}
		// Unknown or unset user: fall back to the "all users" entry
		if (this.selectedUser == null) {
			this.selectedUser = new UserRow();
			this.selectedUser.userId = 0;
			this.selectedUser.profileName = context.getString(R.string.all_users);
			this.selectedUser.profileImageUrl = "";
			this.selectedUser.biggerProfileImageURL = "";
		}
		// The placeholder has user id 0, so the all-users icon covers both the unset and the
		// unknown case; only a row with a non-zero id loads an image URL.
		if (this.selectedUser.userId == 0) {
			this.profileImage.setImageResource(ThemeResources.getThemedDrawable(
					getContext(), R.drawable.ic_menu_allfriends));
		} else {
			this.profileImage.setImageUrl(
					this.selectedUser.biggerProfileImageURL,
					Integer.valueOf(R.drawable.ic_dialog_alert_holo_light),
					Integer.valueOf(R.drawable.loading), imageConfig);
		}
		profileName.setText(this.selectedUser.profileName);
		// Each call installs a new click listener, replacing the previous one.
		currentAccountView.setOnClickListener(new UserSelectClickListener(this, imageConfig));
	}
}
