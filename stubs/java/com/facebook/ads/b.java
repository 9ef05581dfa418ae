/* Stand-in for the Facebook Audience Network error (stubs/, see f.java). */
package com.facebook.ads;

public class b {
    private final String message;

    public b(String message) {
        this.message = message;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}
