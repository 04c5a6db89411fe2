/*
 * Swaps resource ids for their light counterparts whenever AppPreferences.getColorTheme reports
 * anything other than THEME_DARK, so callers can pass the dark id and get the variant that fits.
 * Both methods reread the theme preference on every call rather than caching it, so they follow
 * syncColorTheme immediately. Ids with no mapping come back unchanged in either theme.
 */
package com.veltaren.TweetPatrol.util;

import android.content.Context;

import com.veltaren.TweetPatrol.R;

public class ThemeResources {

	/**
	 * Returns drawableId itself under the dark theme or when no case matches. For example,
	 * R.drawable.ic_menu_home becomes R.drawable.ic_menu_home_light under the light theme. A new
	 * themed icon needs its own case here paired with its light resource. The switch on R.drawable
	 * values compiles only because those ids are constant expressions.
	 */
	public static int getThemedDrawable(Context ctx, int drawableId) {

		int result = drawableId;
		// Comparing against THEME_DARK rather than testing for THEME_LIGHT means any theme value
		// other than dark gets light resources.
		if(AppPreferences.getColorTheme(ctx) != AppPreferences.THEME_DARK){

			switch(drawableId){
				// Ids named holo_dark map to their holo_light siblings; most other ids gain a
				// _light suffix.
				case R.drawable.ic_back_holo_dark :
					result = R.drawable.ic_back_holo_light;
					break;
				case R.drawable.ic_media_play :
					result = R.drawable.ic_media_play_light;
					break;
				case R.drawable.ic_media_pause :
					result = R.drawable.ic_media_pause_light;
					break;
				case R.drawable.ic_download :
					result = R.drawable.ic_download_light;
					break;
				case R.drawable.ic_mute :
					result = R.drawable.ic_mute_light;
					break;
				case R.drawable.ic_ring :
					result = R.drawable.ic_ring_light;
					break;
				case R.drawable.bannar_bk :
					result = R.drawable.bannar_bk_light;
					break;
				case R.drawable.btn_radio_on_holo_dark :
					result = R.drawable.btn_radio_on_holo_light;
					break;
				case R.drawable.btn_radio_on_disabled_holo_dark :
					result = R.drawable.btn_radio_on_disabled_holo_light;
					break;
				case R.drawable.ic_menu_hasutag :
					result = R.drawable.ic_menu_hasutag_light;
					break;
				case R.drawable.ic_menu_hasutweet :
					result =  R.drawable.ic_menu_hasutweet_light;
					break;
				case R.drawable.ic_menu_mail :
					result = R.drawable.ic_menu_mail_light;
					break;
				case R.drawable.ic_menu_home :
					result = R.drawable.ic_menu_home_light;
					break;
				case R.drawable.ic_menu_user :
					result = R.drawable.ic_menu_user_light;
					break;
				case R.drawable.ic_menu_down :
					result = R.drawable.ic_menu_down_light;
					break;
				case R.drawable.ic_menu_up :
					result = R.drawable.ic_menu_up_light;
					break;
				case R.drawable.ic_find_previous_holo_dark :
					result = R.drawable.ic_find_previous_holo_light;
					break;
				case R.drawable.ic_find_next_holo_dark :
					result = R.drawable.ic_find_next_holo_light;
					break;
				case R.drawable.ic_reply_holo_dark :
					result = R.drawable.ic_reply_holo_light;
					break;
				case R.drawable.ic_menu_camera :
					result = R.drawable.ic_menu_camera_light;
					break;
				case R.drawable.ic_menu_refresh :
					result = R.drawable.ic_menu_refresh_light;
					break;
				case R.drawable.ic_menu_close_clear_cancel :
					result = R.drawable.ic_menu_close_clear_cancel_light;
					break;
				case R.drawable.ic_menu_paste_holo_dark :
					result = R.drawable.ic_menu_paste_holo_light;
					break;
				// Unlike most cases, the light id here adds holo_ and not only a _light suffix, so
				// pairs can't be derived from the name mechanically.
				case R.drawable.ic_menu_add :
					result = R.drawable.ic_menu_add_holo_light;
					break;
				case R.drawable.ic_menu_add_list :
					result = R.drawable.ic_menu_add_list_light;
					break;
				case R.drawable.ic_menu_add_group :
					result = R.drawable.ic_menu_add_group_light;
					break;
				case R.drawable.ic_menu_find_user :
					result = R.drawable.ic_menu_find_user_light;
					break;
				case R.drawable.ic_menu_search :
					result = R.drawable.ic_menu_search_light;
					break;
				case R.drawable.ic_menu_view :
					result = R.drawable.ic_menu_view_light;
					break;
				case R.drawable.ic_menu_notifications :
					result = R.drawable.ic_menu_notifications_light;
					break;
				case R.drawable.ic_menu_archive :
					result = R.drawable.ic_menu_archive_light;
					break;
				case R.drawable.ic_menu_invite :
					result = R.drawable.ic_menu_invite_light;
					break;
				case R.drawable.ic_menu_moreoverflow_normal_holo_dark :
					result =  R.drawable.ic_menu_moreoverflow_normal_holo_light;
					break;
				case R.drawable.btn_background :
					result = R.drawable.btn_background_light;
					break;
				case R.drawable.ic_trend :
					result = R.drawable.ic_trend_light;
					break;
				case R.drawable.ic_tweet :
					result = R.drawable.ic_tweet_light;
					break;
				case R.drawable.ic_retweet :
					result = R.drawable.ic_retweet_light;
					break;
				case R.drawable.ic_search_category_browser :
					result = R.drawable.ic_search_category_browser_light;
					break;
				case R.drawable.ic_menu_start_conversation :
					result = R.drawable.ic_menu_start_conversation_light;
					break;
				case R.drawable.ic_menu_save :
					result = R.drawable.ic_menu_save_light;
					break;
				case R.drawable.ic_menu_gallery :
					result = R.drawable.ic_menu_gallery_light;
					break;
				case R.drawable.ic_menu_ok :
					result = R.drawable.ic_menu_ok_light;
					break;
				case R.drawable.ic_menu_delete :
					result = R.drawable.ic_menu_delete_light;
					break;
				case R.drawable.ic_menu_edit :
					result = R.drawable.ic_menu_edit_light;
					break;
				case R.drawable.ic_menu_preferences :
					result = R.drawable.ic_menu_preferences_light;
					break;
				case R.drawable.ic_dialog_map :
					result = R.drawable.ic_dialog_map_light;
					break;
				case R.drawable.ic_menu_allfriends :
					result = R.drawable.ic_menu_allfriends_light;
					break;
				case R.drawable.ic_menu_share :
					result = R.drawable.ic_menu_share_light;
					break;
				case R.drawable.ic_menu_send :
					result = R.drawable.ic_menu_send_light;
					break;
				case R.drawable.ic_menu_slideshow :
					result = R.drawable.ic_menu_slideshow_light;
					break;
				case R.drawable.ic_menu_location :
					result = R.drawable.ic_menu_location_light;
					break;
				case R.drawable.ic_menu_find_holo_dark :
					result = R.drawable.ic_menu_find_holo_light;
					break;
				// The four badge cases form two swapped pairs. Under a non-dark theme, each reply
				// or forward badge turns into its _off counterpart and each _off badge into the
				// plain one, so applying the method twice returns the starting id.
				case R.drawable.ic_badge_reply_holo_light :
					result = R.drawable.ic_badge_reply_holo_light_off;
					break;
				case R.drawable.ic_badge_forward_holo_light :
					result = R.drawable.ic_badge_forward_holo_light_off;
					break;
				case R.drawable.ic_badge_reply_holo_light_off :
					result = R.drawable.ic_badge_reply_holo_light;
					break;
				case R.drawable.ic_badge_forward_holo_light_off :
					result = R.drawable.ic_badge_forward_holo_light;
					break;
				case R.drawable.ic_menu_at :
					result = R.drawable.ic_menu_at_light;
					break;
				case R.drawable.ic_menu_blocked_user :
					result = R.drawable.ic_menu_blocked_user_light;
					break;
				case R.drawable.ic_menu_star :
					result = R.drawable.ic_menu_star_light;
					break;
				case R.drawable.ic_menu_mylocation :
					result = R.drawable.ic_menu_mylocation_light;
					break;
			}
		}
		return result;
	}

	/**
	 * Only R.color.white is remapped, to R.color.black, and only under a non-dark theme. Every
	 * other color id, and every id under the dark theme, is returned as given.
	 */
	public static int getThemedColor(Context ctx, int colorId) {

		int colorid = colorId;
		if(AppPreferences.getColorTheme(ctx) != AppPreferences.THEME_DARK){

			switch(colorId){
				case R.color.white :
					colorid = R.color.black;
					break;
			}

		}

		return colorid;
	}

}
