/*
 * Adjusts a TextView once, at construction, to the user's font-size and theme preferences. It
 * reads the size preference and checks the layout's text size against six extra-small dimensions.
 * A match is replaced with the same-numbered dimension of the chosen preset. Under the light theme
 * it swaps known dark text colours for light ones. The setTextColor override repeats that colour
 * mapping for colours set later, and setAdaptiveShadow picks a shadow colour by theme.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppPreferences;

public class TextViewAutoFontSize extends TextView {
    /**
     * Guards applyAutoFontSize so it only runs once per instance.
     */
    private boolean autoSizePending = true;


    public TextViewAutoFontSize(Context context) {
        super(context);
        applyAutoFontSize(context, null);
    }

    public TextViewAutoFontSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAutoFontSize(context, null);
    }

    
    /**
     * The stored value is compared with entries of R.array.font_size_values, and index 3 is the
     * default. When the value equals index 4, the method returns early, leaving both size and
     * colour as inflated.
     */
    private void applyAutoFontSize(Context context, ViewGroup inflater) {
        if (autoSizePending) {
            autoSizePending = false;
            String[] fontValues = getResources().getStringArray(R.array.font_size_values);
            String fontSize = AppPreferences.loadString(context, "key_font_size", fontValues[3]);

            if (fontSize.equals(fontValues[4])) {
                return;
            }

            float xs_text1 = context.getResources().getDimensionPixelSize(R.dimen.text_size_1_xs);
            float xs_text2 = context.getResources().getDimensionPixelSize(R.dimen.text_size_2_xs);
            float xs_text3 = context.getResources().getDimensionPixelSize(R.dimen.text_size_3_xs);
            float xs_text4 = context.getResources().getDimensionPixelSize(R.dimen.text_size_4_xs);
            float xs_text5 = context.getResources().getDimensionPixelSize(R.dimen.text_size_5_xs);
            float xs_text6 = context.getResources().getDimensionPixelSize(R.dimen.text_size_6_xs);
            // Defaults to the extra-small set, so a value that matches no preset leaves sizes
            // unchanged.
            float text1 = xs_text1;
            float text2 = xs_text2;
            float text3 = xs_text3;
            float text4 = xs_text4;
            float text5 = xs_text5;
            float text6 = xs_text6;
            
            if (fontSize.equals(fontValues[3])) {
                // Small
                text1 = context.getResources().getDimensionPixelSize(R.dimen.text_size_1_s);
                text2 = context.getResources().getDimensionPixelSize(R.dimen.text_size_2_s);
                text3 = context.getResources().getDimensionPixelSize(R.dimen.text_size_3_s);
                text4 = context.getResources().getDimensionPixelSize(R.dimen.text_size_4_s);
                text5 = context.getResources().getDimensionPixelSize(R.dimen.text_size_5_s);
                text6 = context.getResources().getDimensionPixelSize(R.dimen.text_size_6_s);
            } else if (fontSize.equals(fontValues[2])) {
                // Medium
                text1 = context.getResources().getDimensionPixelSize(R.dimen.text_size_1_m);
                text2 = context.getResources().getDimensionPixelSize(R.dimen.text_size_2_m);
                text3 = context.getResources().getDimensionPixelSize(R.dimen.text_size_3_m);
                text4 = context.getResources().getDimensionPixelSize(R.dimen.text_size_4_m);
                text5 = context.getResources().getDimensionPixelSize(R.dimen.text_size_5_m);
                text6 = context.getResources().getDimensionPixelSize(R.dimen.text_size_6_m);
            } else if (fontSize.equals(fontValues[1])) {
                // Large
                text1 = context.getResources().getDimensionPixelSize(R.dimen.text_size_1_l);
                text2 = context.getResources().getDimensionPixelSize(R.dimen.text_size_2_l);
                text3 = context.getResources().getDimensionPixelSize(R.dimen.text_size_3_l);
                text4 = context.getResources().getDimensionPixelSize(R.dimen.text_size_4_l);
                text5 = context.getResources().getDimensionPixelSize(R.dimen.text_size_5_l);
                text6 = context.getResources().getDimensionPixelSize(R.dimen.text_size_6_l);
            } else if (fontSize.equals(fontValues[0])) {
                // Extra large
                text1 = context.getResources().getDimensionPixelSize(R.dimen.text_size_1_xl);
                text2 = context.getResources().getDimensionPixelSize(R.dimen.text_size_2_xl);
                text3 = context.getResources().getDimensionPixelSize(R.dimen.text_size_3_xl);
                text4 = context.getResources().getDimensionPixelSize(R.dimen.text_size_4_xl);
                text5 = context.getResources().getDimensionPixelSize(R.dimen.text_size_5_xl);
                text6 = context.getResources().getDimensionPixelSize(R.dimen.text_size_6_xl);
            }
            
            // Exact float comparison against pixel sizes. Only text whose inflated size is exactly
            // one of the six extra-small values is resized. For example, a size equal to
            // text_size_2_xs with the Medium preset becomes text_size_2_m, and any other size is
            // left as is.
            if (this.getTextSize() == xs_text1) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, text1);
            } else if (this.getTextSize() == xs_text2) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, text2);
            } else if (this.getTextSize() == xs_text3) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, text3);
            } else if (this.getTextSize() == xs_text4) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, text4);
            } else if (this.getTextSize() == xs_text5) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, text5);
            } else if (this.getTextSize() == xs_text6) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, text6);
            }

            // LIGHT
            if (AppPreferences.getColorTheme(context) == AppPreferences.THEME_LIGHT) {
                ColorStateList currentColorStateList = this.getTextColors();

                ColorStateList darkAlreadyReadStateList = getContext().getResources().getColorStateList(R.color.already_read_text_color);
                ColorStateList darkUnreadStateList = getContext().getResources().getColorStateList(R.color.unread_text_color);
                ColorStateList darkUserListStateList = getContext().getResources().getColorStateList(R.color.user_list_text_color);

                if (darkAlreadyReadStateList.equals(currentColorStateList)) {
                    super.setTextColor(getContext().getResources().getColor(R.color.already_read_text_color_light));
                } else if (darkUnreadStateList.equals(currentColorStateList)) {
                    super.setTextColor(getContext().getResources().getColor(R.color.unread_text_color_light));
                } else if (darkUserListStateList.equals(currentColorStateList)) {
                    super.setTextColor(getContext().getResources().getColor(R.color.user_list_text_color_light));
                }
            }
        }
    }

    /**
     * The shadow is black by default and white under the light theme, where the text colours are
     * the light variants.
     */
    public void setAdaptiveShadow(float radius, float dx, float dy) {
        int shadow = getContext().getResources().getColor(R.color.black);
        if ( AppPreferences.getColorTheme(getContext()) == AppPreferences.THEME_LIGHT ) {
            shadow = getContext().getResources().getColor(R.color.white);
        }
        super.setShadowLayer(radius, dx, dy, shadow);
    }

    @Override
    public void setTextColor(int color) {
        // Only the dark theme passes colours through untouched. Any other theme value remaps the
        // three dark defaults to their light counterparts and leaves other colours as given.
        if ( AppPreferences.getColorTheme(getContext()) == AppPreferences.THEME_DARK ) {
            super.setTextColor(color);
        } else {
            ColorStateList darkAlreadyReadStateList = getContext().getResources().getColorStateList(R.color.already_read_text_color);
            ColorStateList darkUnreadStateList = getContext().getResources().getColorStateList(R.color.unread_text_color);
            ColorStateList darkUserListStateList = getContext().getResources().getColorStateList(R.color.user_list_text_color);

            if ( darkAlreadyReadStateList.getDefaultColor() == color ) {
                super.setTextColor(getContext().getResources().getColor(R.color.already_read_text_color_light));
            } else if ( darkUnreadStateList.getDefaultColor() == color ) {
                super.setTextColor(getContext().getResources().getColor(R.color.unread_text_color_light));
            } else if ( darkUserListStateList.getDefaultColor() == color ) {
                super.setTextColor(getContext().getResources().getColor(R.color.user_list_text_color_light));
            } else {
                super.setTextColor(color);
            }
        }
    }
}
