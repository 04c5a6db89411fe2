/*
 * Stand-in for the size options class ("b") of the app's fork of loopj SmartImageView, which no
 * registry serves. The app keeps the fork's obfuscated names: a = width in px, b = height in px.
 * SmartImageView decodes an image down to about this size.
 */
package com.loopj.android.image;

public class b {
	/** width in px (0: no limit) */
	public int a;
	/** height in px (0: no limit) */
	public int b;

	public b() {
	}
}
