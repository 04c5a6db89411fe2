/*
 * Builds a compound title bar by inflating its layout into itself and caching the child views. It
 * offers setters for the title text, an icon, up to five profile images and a page indicator.
 * setCurrentPage shows the page area and attaches click listeners that are each constructed with
 * this bar. The activity and close listener are stored in package-visible fields through their
 * setters.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.ThemeResources;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

public class TitleBarLinear extends LinearLayout {
    private SmartImageView profileImage1;
    private SmartImageView profileImage2;
    private SmartImageView profileImage3;
    private SmartImageView profileImage4;
    private SmartImageView profileImage5;
    private ImageView titleIcon;
    private TextView titleText;
    FragmentActivity fragmentActivity = null;
    Context context;
    DismissListener pageCloseListener = null;
    private PagePosition pageIndicator;

    public TitleBarLinear(Context context) {
        super(context);
        init(context, null);
    }

    public TitleBarLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    /**
     * Inflating with this as the root attaches the layout's children to this LinearLayout, which
     * is why the findViewById calls below work. Both constructors pass null for inflater, so the
     * addView branch is not reached from them.
     */
    private void init(Context context, ViewGroup inflater) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.title_bar_linear, this);
        
        if ( inflater != null ) {
            inflater.addView(this, 0);
        }

        View titleBarLinear = findViewById(R.id.title_bar_line);
        // The dark look comes from the layout itself, and only the light theme replaces the
        // background.
        if ( AppPreferences.getColorTheme(context) == AppPreferences.THEME_LIGHT ) {
            titleBarLinear.setBackgroundResource(R.drawable.toolbar_background_light);
        }

        this.profileImage1 = (SmartImageView) findViewById(R.id.title_profile_image);
        this.profileImage2 = (SmartImageView) findViewById(R.id.title_profile_image2);
        this.profileImage3 = (SmartImageView) findViewById(R.id.title_profile_image3);
        this.profileImage4 = (SmartImageView) findViewById(R.id.title_profile_image4);
        this.profileImage5 = (SmartImageView) findViewById(R.id.title_profile_image5);
        this.titleIcon = (ImageView) findViewById(R.id.title_icon);
        this.titleText = (TextView) findViewById(R.id.title_text);
        this.pageIndicator = (PagePosition) findViewById(R.id.page_position);
    }

    public void setTitleAndIcon(int title, int icon) {
        setTitleText(title);
        setIconImage(icon);
    }

    public void setTitleAndProfileImage(String title, String profileImage) {
        setTitleText(title);
        setProfileImage(profileImage);
    }

    /**
     * Besides updating the indicator, this reveals the page area and wires the page-area, close
     * and option clicks, with themed icons for close and option.
     */
    public void setCurrentPage(int page) {
        this.pageIndicator.setCurrentPage(page);
        View pageArea = findViewById(R.id.page_area);
        pageArea.setVisibility(View.VISIBLE);
        pageArea.setOnClickListener(new OpenColumnSettingListener(this));
        ImageView close = (ImageView)findViewById(R.id.close_image);
        close.setImageResource(ThemeResources.getThemedDrawable(context, R.drawable.ic_menu_close_clear_cancel));
        findViewById(R.id.page_close).setOnClickListener(new TitleBarCallbackListener(this));
        
        ImageView option = (ImageView)findViewById(R.id.option_image);
        option.setImageResource(ThemeResources.getThemedDrawable(context, R.drawable.ic_menu_moreoverflow_normal_holo_dark));
        findViewById(R.id.option).setOnClickListener(new MenuOpenListener(this));
    }
    

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    /**
     * 0 means no icon. GONE frees the icon's space rather than leaving a blank.
     */
    public void setIconImage(int icon) {
        if (icon == 0) {
            titleIcon.setVisibility(View.GONE);
        } else {
            titleIcon.setImageResource(icon);
            titleIcon.setVisibility(View.VISIBLE);
        }
    }
    
    public void setOnPageCloseListener(DismissListener l) {
        this.pageCloseListener = l;
    }

    public void setPageCount(int pageCount) {
        this.pageIndicator.setPageCount(pageCount);
    }

    /**
     * A null or empty URL leaves the first image exactly as it was; it is not hidden.
     */
    public void setProfileImage(String url) {
        if (url != null && !url.equals("")) {
            com.loopj.android.image.ImageSize options = TweetDataStore.buildProfileImageOptions(context, 0);
            profileImage1.setImageUrl(url, options);
            profileImage1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Elements must be Strings. Empty entries are skipped without taking a slot, so [a, "", b]
     * fills slots 1 and 2. URLs after the fifth non-empty one are ignored. Slots that receive no
     * URL keep their earlier state.
     */
    public void setProfileImages(ArrayList list) {
        com.loopj.android.image.ImageSize options = TweetDataStore.buildProfileImageOptions(context, 0);
        int pictureCount = 0;
        for (int i = 0; i < list.size(); i++) {
            String url = (String) list.get(i);
            if (url == null || url.equals("")) {
                // skip
            } else {
                switch (pictureCount) {
                case 0:
                    profileImage1.setImageUrl(url, options);
                    profileImage1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    profileImage2.setImageUrl(url, options);
                    profileImage2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    profileImage3.setImageUrl(url, options);
                    profileImage3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    profileImage4.setImageUrl(url, options);
                    profileImage4.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    profileImage5.setImageUrl(url, options);
                    profileImage5.setVisibility(View.VISIBLE);
                    break;
                default:
                }
                pictureCount++;
            }
        }
    }

    public void setTitleText(int title) {
        titleText.setText(title);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }
}
