/*
 * Stand-in for the Facebook Audience Network interstitial, with the API names the app's code uses.
 * An ad service is not rebuilt here: no ad ever loads, so isAdLoaded() stays false and show() is
 * never reached.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        // The context is ignored in this stub; the real ad needs it to load and show ads.
        this.placementId = placementId;
    }

    /** Sets the listener. */
    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: with no ad network the request fails at once. */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No fill for " + placementId));
        }
    }

    /** Whether an ad is loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad; there is none. */
    public boolean show() {
        return false;
    }
}
