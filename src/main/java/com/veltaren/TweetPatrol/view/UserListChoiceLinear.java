/*
 * Provides a button-like view for the currently chosen user list. initViews inflates acount_linear
 * into this view, and a light theme gives the button a light background. setSelection looks up the
 * list by id through TweetDataStore and shows the owner's image and the list name, or a
 * placeholder icon with the no_list text when there is no list. Each setSelection call attaches a
 * new UserListChoiceClickListener that carries the id and image options.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Fragment.UserListDataListener;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.loopj.android.image.SmartImageView;

public class UserListChoiceLinear extends LinearLayout {

	private static final String TAG = UserListChoiceLinear.class.getSimpleName();
	
    TextView profileName;
    SmartImageView profileImage;
    
    private View currentAccount;
    
    /**
     * The Context is kept because setSelection needs it later for the image options and the list
     * lookup.
     */
    Context context;
    UserListData userList;
    
    /**
     * This stays null until setDialogListener is called.
     */
    UserListDataListener dialogListener = null;
    
	public UserListChoiceLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public UserListChoiceLinear(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		AppLog.debug(TAG, "init() start");

		this.context = context;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.acount_linear, this);

        // These lookups run on this view, because the layout was inflated into it as root.
        profileImage = (SmartImageView)findViewById(R.id.profile_image);
        profileName = (TextView)findViewById(R.id.profile_name);
        currentAccount = findViewById(R.id.current_acount);
        
        // テーマによる色の設定
        if(AppPreferences.getColorTheme(context) == AppPreferences.THEME_LIGHT) {
            // Only the light theme changes the background. Other themes keep the one from the
            // layout.
            currentAccount.setBackgroundResource(R.drawable.acount_btn_background_light);
        }
	}
	
	public void setDialogListener(UserListDataListener dialogListener) {
		this.dialogListener = dialogListener;
	}
	
	public void setSelection(long userListId) {
		
		AppLog.debug(TAG, "setSelection() start userListId=" + userListId);
		
        com.loopj.android.image.ImageSize imageOptions = TweetDataStore.buildProfileImageOptions(context, 3);
        
        // An id of 0 means no list, so no lookup is made. A lookup that yields null also takes the
        // placeholder path below.
        if(userListId != 0) {
        	userList = TweetDataStore.selectUserList(context, userListId);
        } else {
        	userList = null;
        }
        
        AppLog.debug(TAG, "mProfileImage=" + profileImage);

        if(userList == null) {
        	// The placeholder uses a local resource, so no image download starts when there is no
        	// list.
        	profileImage.setImageResource(R.drawable.ic_dialog_alert_holo_light);
			profileName.setText(R.string.no_list);
        } else {
	        profileImage.setImageUrl(
	        		userList.listOwnerProfileImage,
	        		R.drawable.ic_dialog_alert_holo_light,
	        		R.drawable.loading, imageOptions);
			profileName.setText(userList.listName);
        }

        // The listener is replaced on every call and receives the id even when it is 0.
        currentAccount.setOnClickListener(
        		new UserListChoiceClickListener(this, userListId, imageOptions));
	}
	
}
