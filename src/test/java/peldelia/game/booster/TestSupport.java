/*
 * Helpers that put the Robolectric device into the states the app tests need. They grant the
 * usage-stats app-op and record usage, install launchable packages, and pump the main looper while
 * background workers finish. They all act on the Robolectric application context, so what one call
 * installs or grants stays visible to the activities a test starts afterwards in the same test.
 */
package peldelia.game.booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.concurrent.Callable;

/** What the tests set up on the device: usage access, installed apps, and waiting for workers. */
final class TestSupport {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants usage access and records usage of the given packages, the last one most recent. */
    static void grantUsageAccess(String... usedPackages) {
        Context context = context();
        // The app checks the usage-stats app-op for its own uid and package. MODE_ALLOWED here is
        // what makes the access check pass.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode("android:get_usage_stats",
                android.os.Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        // Called with no packages, it records usage of the app itself only, so the usage query
        // returns at least one entry.
        String[] packages = usedPackages.length == 0 ? new String[] {context.getPackageName()} : usedPackages;
        for (int i = 0; i < packages.length; i++) {
            // Every entry shares the same daily window, one second long and ending now.
            // lastTimeUsed rises by 1 ms per index, so the last package given is the most recently
            // used.
            shadowOf(context.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packages[i])
                            .setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now - 1000 + i).build());
        }
    }

    /** Installs a user app with a launcher entry. */
    static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context().getPackageManager()).installPackage(info);
        // An icon is set because the list rows load one for each app.
        shadowOf(context().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
        // Registers a launcher activity named package + ".Main" for this package. Launcher queries
        // and launch-intent lookups then find it, and tapping a game can start it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        android.content.pm.ResolveInfo resolveInfo = new android.content.pm.ResolveInfo();
        resolveInfo.activityInfo = new android.content.pm.ActivityInfo();
        resolveInfo.activityInfo.packageName = packageName;
        resolveInfo.activityInfo.name = packageName + ".Main";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo);
    }

    /** Runs the main looper until the condition holds, for at most the given seconds. */
    static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        // seconds is multiplied by a long constant, so the nanosecond deadline does not overflow
        // int arithmetic.
        long end = System.nanoTime() + seconds * 1000000000L;
        // The condition is checked before the deadline, so one that already holds returns without
        // idling. A timeout throws AssertionError, so the test fails rather than erroring.
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in " + seconds + " s");
            }
            // Idling runs the work that background threads posted to the main thread. The short
            // sleep gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
