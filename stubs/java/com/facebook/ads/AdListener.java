// Stand-in for the Audience Network SDK (an ad service, not served): AdListener, the callbacks
// every ad's listener has.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
