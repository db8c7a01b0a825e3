// Stand-in for the Audience Network SDK (an ad service, not served): what native and native
// banner ads share. A load reports the ad loaded on the main thread, with texts taken from the
// placement id, so the app's own render code runs.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public abstract class NativeAdBase implements Ad {
    final String placementId;
    private r listener;
    private List<View> registeredViews;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(r listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void h() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(NativeAdBase.this);
                }
            }
        });
    }

    /** hasCallToAction */
    public boolean j() {
        return true;
    }

    /** advertiser name */
    public String l() {
        return "Ad " + placementId;
    }

    /** call to action */
    public String n() {
        return "Open";
    }

    /** social context */
    public String o() {
        return placementId;
    }

    /** sponsored label */
    public String p() {
        return "Sponsored";
    }

    /** unregisterView */
    public void s() {
        if (registeredViews != null) {
            for (View view : registeredViews) {
                view.setOnClickListener(null);
            }
            registeredViews = null;
        }
    }

    void register(List<View> clickableViews) {
        registeredViews = clickableViews;
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.b(NativeAdBase.this);
                    }
                }
            });
        }
        if (listener != null) {
            listener.c(this);
        }
    }
}
