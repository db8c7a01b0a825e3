// Stand-in for the Audience Network SDK (an ad service, not served): NativeAdListener.
package com.facebook.ads;

public interface r {
    void a(Ad ad, AdError error);

    /** The ad has loaded. */
    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
