/*
 * Stand-in for the Facebook Audience Network interstitial, under the name the app's code writes.
 * An ad service is not rebuilt here: no ad ever loads, so b() stays false and c() is never reached.
 */
package com.facebook.ads;

import android.content.Context;

public class f implements a_2 {
    private final String placementId;
    private i listener;

    public f(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Sets the listener. */
    public void a(i listener) {
        this.listener = listener;
    }

    /** Loads an ad: with no ad network the request fails at once. */
    public void a() {
        if (listener != null) {
            listener.a(this, new b("No fill for " + placementId));
        }
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad; there is none. */
    public boolean c() {
        return false;
    }
}
