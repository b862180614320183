package app.ads;

import android.graphics.drawable.Drawable;

/**
 * Image asset of a native ad.
 */
public abstract class NativeAdImage {

	/**
	 * Returns the image as a drawable.
	 */
	public abstract Drawable getDrawable();
}
