// Stand-in for Google Mobile Ads (an ad service, not served): MobileAds. It loads and shows no
// ad and never rewards by itself, so the app's premium gate stays in force.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.b;

public class i {
    private static b rewardedVideoAd;

    /** initialize */
    public static void a(Context context) {
    }

    /** getRewardedVideoAdInstance */
    public static synchronized b b(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new b();
        }
        return rewardedVideoAd;
    }
}
