/*
 * Shows one account's profile image and name as a tappable row inflated from acount_linear. Both
 * bindAccount and setSelectionWithVisibility look up a UserRow through the application object by
 * user id, load an image into profileImage and put the name, either raw or formatted into a string
 * resource, into profileNameView. setSelectionWithVisibility also decides which account to show
 * from a list of allowed ids and attaches an AccountSelectClickListener that is given this view,
 * that list, the image options and the label resource. setDialogListener keeps a UserRowListener
 * in a package-visible field.
 */
package com.veltaren.TweetPatrol.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Fragment.UserRowListener;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.loopj.android.image.SmartImageView;

public class AcountLinear extends LinearLayout {
	private static final String logTag = AcountLinear.class.getSimpleName();
	
    Context context;
	UserRow userRow;
    SmartImageView profileImage;
    TextView profileNameView;
	private View currentAccountView;
	private TweetPatrolApp app;
	UserRowListener dialogListener = null;
    
	public AcountLinear(Context context) {
		super(context);
		
		init(context);
	}
	
	public AcountLinear(Context context, AttributeSet attrs){
		super(context, attrs);

		init(context);
	}

	/**
	 * Both constructors end here, so every instance has its child views looked up before any bind
	 * or selection call.
	 */
	private void init(Context context) {
		AppLog.debug(logTag, "init() start");
		
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.acount_linear, this);
		
		profileImage = (SmartImageView) findViewById(R.id.profile_image);
		profileNameView = (TextView) findViewById(R.id.profile_name);
		currentAccountView = findViewById(R.id.current_acount);
		
		// Only the light theme swaps the current-account background; other themes keep the one
		// defined in the layout.
		if(AppPreferences.getColorTheme(context) == AppPreferences.THEME_LIGHT){
			currentAccountView.setBackgroundResource(R.drawable.acount_btn_background_light);
		}
		
		// The context handed to the constructor must be an Activity, or this cast throws
		// ClassCastException while the view is being built.
		app = (TweetPatrolApp)((Activity)this.context).getApplication();
	}
	
	/**
	 * titleRes 0 shows the bare profile name; any other value is a format resource that gets the
	 * name as its single argument.
	 */
	public void bindAccount(long acountUserId, int titleRes){
		com.loopj.android.image.ImageSize imageConfig =
				TweetDataStore.buildProfileImageOptions(context, 3);
		
		userRow = app.findUserRowById(acountUserId);
		
		// Uses biggerProfileImageURL, while setSelectionWithVisibility uses profileImageUrl; the
		// alert drawable is the error image and loading is the placeholder.
		profileImage.setImageUrl(userRow.biggerProfileImageURL,
				Integer.valueOf(R.drawable.ic_dialog_alert_holo_light),
				Integer.valueOf(R.drawable.loading), imageConfig);
		
		String title;
		if(titleRes == 0){
			title = userRow.profileName;
		}else{
			title = context.getString(titleRes, userRow.profileName);
		}
		profileNameView.setText(title);
		// Replaces the themed background set in init, so a bound row shows no tap background.
		currentAccountView.setBackgroundColor(getResources().getColor(R.color.transparent));
	}
	
	public void setSelection(long currentAcount, long[] acounts, int labelRes){
		setSelectionWithVisibility(currentAcount, acounts, labelRes, false);
	}
	
	/**
	 * The view is hidden when exactly one account is registered and forceVisible is false, e.g.
	 * one account and setSelection gives GONE. In that case nothing else is updated, so any
	 * listener from an earlier call stays attached.
	 */
	public void setSelectionWithVisibility(long currentAcount, long[] acounts, int labelRes, boolean forceVisible){
		AppLog.debug(logTag, "setSelection() start currentAcount=" + currentAcount);
		
		if(!forceVisible && TwitterClients.getAllUserIds().size() == 1){
			this.setVisibility(View.GONE);
		}else{
			com.loopj.android.image.ImageSize imageConfig =
					TweetDataStore.buildProfileImageOptions(context, 3);
	
			// currentAcount 0 means the client's current user.
			if(currentAcount == 0){
				AppLog.debug(logTag, "CurrentAcountUserId=" + TwitterClients.getCurrentUserId());
				userRow = app.findUserRowById(TwitterClients.getCurrentUserId());
			}else{
				userRow = app.findUserRowById(currentAcount);
			}
			
			AppLog.debug(logTag, "mUserRow=" + userRow);
			AppLog.debug(logTag, "mProfileImage=" + profileImage);
			// A null or empty acounts skips the membership check and keeps the user chosen above.
			if(acounts != null && acounts.length > 0){
				AppLog.debug(logTag, "acounts.length=" + acounts.length);
				
				boolean isNotFound = true;
				for(long userId : acounts){
					AppLog.debug(logTag, "userId=" + userId);
					if(userId == userRow.userId){
						isNotFound = false;
						AppLog.debug(logTag, "isNotFound=false");
						break;
					}
				}
				
				// 現在のUserRowがリストの中にない場合は、リストの最初のUserIdで置き換える。
				if(isNotFound){
					// Example: acounts {200, 300} with current user 100 gives the row for 200.
					userRow = app.findUserRowById(acounts[0]);
				}
				AppLog.debug(logTag, "mUserRow=" + userRow);
			}
			
			profileImage.setImageUrl(userRow.profileImageUrl,
					Integer.valueOf(R.drawable.ic_dialog_alert_holo_light),
					Integer.valueOf(R.drawable.loading), imageConfig);
	
			String label;
			// Same rule as bindAccount: 0 means the bare name, anything else is a format resource
			// taking the name.
			if(labelRes == 0){
				label = userRow.profileName;
			}else{
				label = context.getString(labelRes, userRow.profileName);
			}
			profileNameView.setText(label);
			
			// A new listener is created on every call and replaces the previous one, so it always
			// carries the latest acounts and labelRes.
			currentAccountView.setOnClickListener(new AccountSelectClickListener(this, acounts, imageConfig, labelRes));
		}
	}
	
	public void setDialogListener(UserRowListener dialogListener) {
		this.dialogListener = dialogListener;
	}
}
