// Stand-in for Google Mobile Ads (an ad service, not served): RewardItem.
package com.google.android.gms.ads.reward;

public interface a_2 {
}
