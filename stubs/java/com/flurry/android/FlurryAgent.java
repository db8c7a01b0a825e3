// Stand-in for the Flurry analytics SDK (a service, not served). Building the agent loads the ad
// bridge module by name and starts it, as the SDK does with its bridge.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import com.flurry.sdk.FlurryLog;
import com.flurry.sdk.FlurryModule;

public final class FlurryAgent {
    static final String TAG = "FlurryAgent";

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * Ignores apiKey and starts no session; the SDK's build sets up analytics for that key.
         */
        public void build(Context context, String apiKey) {
            FlurryLog.enabled = logEnabled;
            try {
                FlurryModule bridge = (FlurryModule) Class.forName("com.flurry.android.bridge.FlurryAdBridge")
                        .getDeclaredConstructor().newInstance();
                bridge.init(context);
            } catch (ReflectiveOperationException e) {
                FlurryLog.log(Log.WARN, TAG, "No ad bridge: " + e);
            }
        }
    }
}
