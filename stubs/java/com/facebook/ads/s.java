// Stand-in for the Audience Network SDK (an ad service, not served): NativeBannerAd.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class s extends NativeAdBase {
    public s(Context context, String placementId) {
        super(context, placementId);
    }

    /** registerViewForInteraction */
    public void a(View adView, AdIconView iconView, List<View> clickableViews) {
        register(clickableViews);
    }
}
