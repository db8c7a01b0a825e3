// Stand-in for Google Mobile Ads (an ad service, not served): RewardedVideoAdListener.
package com.google.android.gms.ads.reward;

public interface c {
    void a(int errorCode);

    void H_();

    void I_();

    void J_();

    void K_();

    void L_();

    /** The user earned the reward. */
    void a(a_2 reward);

    void e();
}
