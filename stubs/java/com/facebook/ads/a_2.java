/* Stand-in for the Facebook Audience Network ad type (stubs/, see f.java). */
package com.facebook.ads;

public interface a_2 {
}
