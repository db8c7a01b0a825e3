// Stand-in for the Flurry analytics SDK (a service, not served): the versions of its components.
package com.flurry.sdk;

import android.util.Log;

public final class ComponentVersions {
    public static void register(String component, String version) {
        FlurryLog.log(Log.INFO, "FlurryAgent", "Registered " + component + " " + version);
    }
}
