// Stand-in for the Audience Network SDK (an ad service, not served): the ad options view.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class e extends TextView {
    public e(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
        setText("AdChoices");
    }
}
