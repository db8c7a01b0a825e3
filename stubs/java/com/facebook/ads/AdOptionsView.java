// Stand-in for the Audience Network SDK (an ad service, not served): AdOptionsView.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
        // Shows fixed text only and ignores ad and layout.
        setText("AdChoices");
    }
}
