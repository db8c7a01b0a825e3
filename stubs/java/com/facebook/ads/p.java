// Stand-in for the Audience Network SDK (an ad service, not served): NativeAd.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class p extends NativeAdBase {
    public p(Context context, String placementId) {
        super(context, placementId);
    }

    /** body text */
    public String m() {
        return "Native ad " + placementId;
    }

    /** registerViewForInteraction */
    public void a(View adView, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        register(clickableViews);
    }
}
