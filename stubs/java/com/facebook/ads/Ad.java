/* Stand-in for the Facebook Audience Network ad type (stubs/, see InterstitialAd.java). */
package com.facebook.ads;

public interface Ad {
}
