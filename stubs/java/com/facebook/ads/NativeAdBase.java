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
    private NativeAdListener listener;
    private List<View> registeredViews;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always reports loaded, never onError or onMediaDownloaded; the SDK fetches the ad first
        // and may fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeAdBase.this);
                }
            }
        });
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdvertiserName() {
        return "Ad " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getAdSocialContext() {
        return placementId;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void unregisterView() {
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
                        listener.onAdClicked(NativeAdBase.this);
                    }
                }
            });
        }
        // Logs the impression on registration; the SDK waits until the ad is shown on screen.
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }
}
