// Stand-in for the Audience Network SDK (an ad service, not served): InterstitialAd. A load marks
// it loaded; show fires displayed and dismissed on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class j implements Ad {
    private m listener;
    private boolean loaded;

    private final String placementId;

    public j(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** loadAd */
    public void a() {
        loaded = true;
    }

    /** isAdLoaded */
    public boolean b() {
        return loaded;
    }

    /** show */
    public boolean c() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        Log.i("AudienceNetwork", "Interstitial shown: " + placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.d(j.this);
                    listener.e(j.this);
                }
            }
        });
        return true;
    }

    public void a(m listener) {
        this.listener = listener;
    }
}
