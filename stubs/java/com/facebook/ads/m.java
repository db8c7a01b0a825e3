// Stand-in for the Audience Network SDK (an ad service, not served): InterstitialAdListener.
package com.facebook.ads;

public interface m {
    void a(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    /** The interstitial is displayed. */
    void d(Ad ad);

    /** The interstitial is dismissed. */
    void e(Ad ad);
}
