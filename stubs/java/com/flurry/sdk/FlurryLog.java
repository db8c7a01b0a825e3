// Stand-in for the Flurry analytics SDK (a service, not served): its log, written to logcat.
package com.flurry.sdk;

import android.util.Log;

public final class FlurryLog {
    public static boolean enabled;

    public static void log(int priority, String tag, String message) {
        if (enabled) {
            Log.println(priority, tag, message);
        }
    }
}
