/*
 * Stand-in for the AdMob interstitial, with the API names the app's code uses.
 * An ad service is not rebuilt here: no ad ever loads, so isLoaded() stays false and show() is never
 * reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: with no ad network the request fails at once (error code 3, no fill). */
    public void loadAd(AdRequest request) {
        // Fails at once on the calling thread, even with no ad unit id set, where the library
        // throws instead.
        if (listener != null) {
            listener.onAdFailedToLoad(3);
        }
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; there is none. */
    public void show() {
    }
}
