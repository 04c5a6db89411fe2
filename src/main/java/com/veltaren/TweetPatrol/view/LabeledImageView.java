/*
 * An ImageView that draws its content description as text to the right of the drawn image. The
 * text is vertically centred in the view and drawn in a theme-resolved colour at 14sp.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.ThemeResources;

/** An image button that writes its word (its content description) beside its image, while it shows one. */
public class LabeledImageView extends ImageView {
	private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LabeledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The colour resource is passed through ThemeResources first, so the colour follows the
		// current theme.
		wordPaint.setColor(getResources().getColor(ThemeResources.getThemedColor(context, R.color.white)));
		// Converts 14sp to pixels for this display, so the text honours the user's font scaling.
		wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// No image or no description means there is nothing to place the label beside.
		if (getDrawable() == null || getContentDescription() == null) {
			return;
		}
		RectF image = new RectF(getDrawable().getBounds());
		// Maps the drawable's bounds through the image matrix to get where the image really lands
		// after scaling.
		getImageMatrix().mapRect(image);
		// Centres the text vertically; ascent is negative, so for height 100, ascent -20 and
		// descent 5 the baseline is (100+20-5)/2 = 57.5.
		float baseline = (getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2;
		// Starts the text half a text size past the image's right edge, shifted by the left
		// padding.
		canvas.drawText(getContentDescription().toString(), getPaddingLeft() + image.right + wordPaint.getTextSize() / 2, baseline, wordPaint);
	}
}
