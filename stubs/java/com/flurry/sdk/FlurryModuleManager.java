// Stand-in for the Flurry analytics SDK (a service, not served): keeps the registered modules.
package com.flurry.sdk;

import java.util.ArrayList;
import java.util.List;

public final class FlurryModuleManager {
    private static final List<FlurryModule> modules = new ArrayList<>();

    public static synchronized void registerModule(FlurryModule module) {
        modules.add(module);
    }
}
