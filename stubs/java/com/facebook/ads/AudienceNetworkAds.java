// Stand-in for the Audience Network SDK (an ad service, not served): AudienceNetworkAds, whose
// initialize has nothing to set up here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Empty here; the SDK's initialize starts the SDK.
     */
    public static void initialize(Context context) {
    }
}
