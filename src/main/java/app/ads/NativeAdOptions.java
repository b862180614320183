/*
 * Immutable snapshot of native ad settings. The constructor reads every field of a
 * NativeAdOptionsBuilder once, so changing the builder's primitive fields afterwards does not
 * alter an options object already built.
 */
package app.ads;

import com.google.android.gms.ads.VideoOptions;

/**
 * Object with options for the unit.
 */
public final class NativeAdOptions {
	public final int imageOrientation;

	public final boolean requestMultipleImages;
	public final boolean returnUrlsForImages;
	public final boolean customControlsRequested;
	public final boolean startMuted;

	public final int mediaAspectRatio;
	public final int imageAspectRatio;
	public final int adChoicesPlacement;

	public final VideoOptions videoOptions;

	/**
	 * Constructor for a NativeAdOptions object.
	 *
	 * @param builder Builder form properties to populate the options.
	 */
	public NativeAdOptions(NativeAdOptionsBuilder builder) {
		super();
		// Each field is assigned independently, so the order of these copies does not matter;
		// videoOptions is copied by reference, so the builder and these options share the same
		// VideoOptions instance.
		returnUrlsForImages = builder.returnUrlsForImages;
		imageOrientation = builder.imageOrientation;
		requestMultipleImages = builder.requestMultipleImages;
		adChoicesPlacement = builder.adChoicesPlacement;
		videoOptions = builder.videoOptions;
		startMuted = builder.startMuted;
		customControlsRequested = builder.customControlsRequested;
		mediaAspectRatio = builder.mediaAspectRatio;
		imageAspectRatio = builder.imageAspectRatio;
	}
}
