/*
 * Binds a list of UserRow accounts for AccountSelectDialog to rows that show a profile image and
 * "name @screenName". Recycled views are reused through a UserRowHolder kept in each view's tag,
 * so only fresh rows are inflated and searched. Each row loads the bigger profile image URL, with
 * the warning icon as its fallback and the loading drawable while it waits, using options built
 * once in the constructor.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

class UserRowAdapter extends ArrayAdapter{
    /**
     * Log tag joining AccountSelectDialog.TAG, "#", and this class's simple name.
     */
    private final String tag = AccountSelectDialog.TAG
            +"#"+UserRowAdapter.class.getSimpleName();
    private int itemLayout;
    private LayoutInflater inflater;
    private ArrayList users;
    final AccountSelectDialog fragment;

    private com.loopj.android.image.ImageSize imageLoader;

    public UserRowAdapter(AccountSelectDialog f,Context context, int itemLayout,
                          ArrayList users) {
        super(context, itemLayout,users);
        this.fragment = f;
        this.itemLayout = itemLayout;
        this.users = users;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        /* the options for user profile image */
        this.imageLoader = TweetDataStore.buildProfileImageOptions(context, 1);
    }

    /**
     * Casts the raw entry, so the list must hold only UserRow objects.
     */
    public UserRow getUser(int position){
    	return (UserRow)users.get(position);
    }
    
    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable if entries shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        UserRowHolder holder;
	AppLog.debug(tag, "getView position="+position);
        // Only a fresh row is inflated and given a holder; a recycled view already has its holder
        // as its tag.
        if (view == null) {
            view = inflater.inflate(itemLayout, parent, false);
            holder     = new UserRowHolder();
            holder.image         = (SmartImageView)view.findViewById(R.id.profile_image);

            holder.nameText  = (TextView)view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (UserRowHolder)view.getTag();
        }
        UserRow user = (UserRow)users.get(position);
        
        if ( user != null) {
            AppLog.debug(tag, "contacts name=[" 
                         + user.screenName + "]");
            /* set values */
            holder.image.setImageUrl(user.biggerProfileImageURL,
                                 Integer.valueOf(R.drawable.ic_dialog_alert_holo_light),
                                 Integer.valueOf(R.drawable.loading),
                                 imageLoader);

            // For example, profile name "Foo" with screen name "foo" gives "Foo @foo". Unlike
            // AllUsersAdapter, there is no special case for userId 0.
            holder.nameText.setText(user.profileName+" @"+user.screenName);
        }

        return view;
    }
        
}
