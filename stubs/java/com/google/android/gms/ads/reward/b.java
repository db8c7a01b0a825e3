// Stand-in for Google Mobile Ads (an ad service, not served): RewardedVideoAd. It only keeps its
// listener; nothing here ever calls it.
package com.google.android.gms.ads.reward;

public class b {
    private c listener;

    /** setRewardedVideoAdListener */
    public void a(c listener) {
        this.listener = listener;
    }
}
