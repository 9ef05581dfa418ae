/* Stand-in for the AdMob ad request and its builder (stubs/, see InterstitialAd.java). */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
