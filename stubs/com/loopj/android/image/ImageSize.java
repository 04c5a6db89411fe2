/*
 * Stand-in for the size options class of the app's fork of loopj SmartImageView, which no
 * registry serves. SmartImageView decodes an image down to about this size.
 */
package com.loopj.android.image;

public class ImageSize {
	/** width in px (0: no limit) */
	public int width;
	/** height in px (0: no limit) */
	public int height;

	public ImageSize() {
	}
}
