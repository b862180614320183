package app.ads;

/**
 * Listener notified when a native ad has loaded.
 */
public interface NativeAdLoadListener {

	/**
	 * Unit loaded successfully.
	 *
	 * @param ad successfully loaded ad.
	 */
	void onNativeAdLoaded(NativeAd ad);
}
