/*
 * Stand-in for the AdMob interstitial, under the name the app's code writes.
 * An ad service is not rebuilt here: no ad ever loads, so a() stays false and b() is never reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    private String adUnitId;
    private a_2 listener;

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: with no ad network the request fails at once (error code 3, no fill). */
    public void a(c_2 request) {
        if (listener != null) {
            listener.a(3);
        }
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad; there is none. */
    public void b() {
    }
}
