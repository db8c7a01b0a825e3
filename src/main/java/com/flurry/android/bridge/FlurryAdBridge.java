package com.flurry.android.bridge;

import android.content.Context;
import android.util.Log;

import com.flurry.sdk.FlurryLog;
import com.flurry.sdk.FlurryModuleManager;
import com.flurry.sdk.FlurryModule;
import com.flurry.sdk.ComponentVersions;

/**
 * Bridge module that registers the optional Flurry and Yahoo ad modules
 * when their classes are available at runtime.
 */
public class FlurryAdBridge implements FlurryModule {
    private static final String TAG = FlurryAdBridge.class.getSimpleName();

    /**
     * Flurry Ads Module
     */
    private FlurryModule flurryAdModule = null;

    /**
     * Yahoo Ads Module
     */
    private FlurryModule yahooAdModule = null;

    /**
     * Utility method to register AdModules. Always returns null.
     */
    private static FlurryModule loadModule(String packageName) {

        // Loaded by name so that modules missing at runtime are skipped instead of failing.
        try {
            Class adModuleClass = Class.forName(packageName);
            if (adModuleClass != null) {
               // The class needs an accessible no-argument constructor. Otherwise
               // IllegalAccessException or InstantiationException is caught below, and the module
               // is simply not registered.
               FlurryModuleManager.registerModule((FlurryModule) adModuleClass.newInstance());
            }
        } catch (NoClassDefFoundError | ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            // Failure is only logged, so init carries on and still tries the second module when
            // the first one is absent.
            FlurryLog.log(Log.DEBUG, TAG, "Cant create register module " + packageName);
        }
        return null;
    }

    @Override
    public void init(final Context context) {
        // Registers the version of the bridge library
        ComponentVersions.register("flurryBridge", "11.4.0");

        // Flurry Ads
        flurryAdModule = loadModule("com.flurry.android.FlurryAdModule");

        // Yahoo Ads
        yahooAdModule = loadModule("com.flurry.android.ymadlite.YahooAdModule");
    }
}
