// Stand-in for Google Mobile Ads' MediaContent: the placeholder ads have no media. The smallest declaration that
// compiles, as the renamed copy app/ads/NativeAd names it.
package com.google.android.gms.ads;

public interface MediaContent {
}
