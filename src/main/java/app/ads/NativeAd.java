package app.ads;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Native ad data.
 */
public abstract class NativeAd {

	public abstract String getBody();

	/**
	 * Returns the call to action asset. A call to action is an asset with the intent of driving a user action, such as "Call Now" or "Read More".
	 */
	public abstract String getCallToAction();

	public abstract String getHeadline();

	public abstract NativeAdImage getIcon();

	public abstract MediaContent getMediaContent();

	public abstract ResponseInfo getResponseInfo();

	/**
	 * Returns the star rating, or null.
	 */
	public abstract Double getStarRating();

	/**
	 * Declared as Object, so callers have to cast it to the type they expect.
	 */
	public abstract Object getInternalAd();
}
