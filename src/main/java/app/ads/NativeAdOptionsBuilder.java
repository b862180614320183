package app.ads;

import com.google.android.gms.ads.VideoOptions;

/**
 * Settings from which a {@link NativeAdOptions} object is created.
 */
public final class NativeAdOptionsBuilder {

	/**
	 * Plain public fields with no checks; NativeAdOptions copies each one as it is.
	 */
	public int imageOrientation;

	public boolean requestMultipleImages;

	public boolean returnUrlsForImages;

	public boolean customControlsRequested;

	public boolean startMuted;

	public int mediaAspectRatio;

	public int imageAspectRatio;

	public int adChoicesPlacement;

	public VideoOptions videoOptions;
}
