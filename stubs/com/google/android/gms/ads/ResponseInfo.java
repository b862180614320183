// Stand-in for Google Mobile Ads' ResponseInfo: the placeholder ads come from no network. The smallest declaration
// that compiles, as the renamed copy app/ads/NativeAd names it.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {
    }
}
