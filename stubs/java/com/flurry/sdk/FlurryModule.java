// Stand-in for the Flurry analytics SDK (a service, not served): a module the agent starts.
package com.flurry.sdk;

import android.content.Context;

public interface FlurryModule {
    void init(Context context);
}
