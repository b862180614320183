// Stand-in for Google Mobile Ads' AdRequest: what a load asks for (nothing leaves this machine).
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
