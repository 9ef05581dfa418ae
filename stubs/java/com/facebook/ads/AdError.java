/* Stand-in for the Facebook Audience Network error (stubs/, see InterstitialAd.java). */
package com.facebook.ads;

public class AdError {
    private final String message;

    /**
     * Unlike the Audience Network AdError, which is built from an error code and a message, this
     * stub keeps only the message.
     */
    public AdError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String getErrorMessage() {
        return message;
    }
}
