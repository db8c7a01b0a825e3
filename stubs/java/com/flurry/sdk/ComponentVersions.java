// Stand-in for the Flurry analytics SDK (a service, not served): the versions of its components.
package com.flurry.sdk;

public final class ComponentVersions {
    public static void register(String component, String version) {
        FlurryLog.log(4, "FlurryAgent", "Registered " + component + " " + version);
    }
}
