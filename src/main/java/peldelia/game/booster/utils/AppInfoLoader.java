/*
 * Builds app lists for display from the package manager. Labels and icons come from paired static
 * and instance lookups that fall back to a default drawable or "Unknown". getInstalledApps scans
 * installed packages into a fresh sorted list, using the game database to mark apps already saved
 * as games. getGameApps hands off to that database's saved game packages.
 */
package peldelia.game.booster.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.luluboost.lulu.box.ml.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import peldelia.game.booster.model.AppInfo;

public class AppInfoLoader {

    private Context context;
    /**
     * Replaced on every getInstalledApps call, so a list returned earlier is not changed by a
     * later load.
     */
    private ArrayList<AppInfo> apps = new ArrayList<>();

    public AppInfoLoader(Context ctx) {
        context = ctx;
    }

    public static Drawable getAppIcon(String packageName, Context context) {
        Drawable appIcon;
        try {
            appIcon = context.getPackageManager().
                    getApplicationIcon(packageName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            // A package that is not found gets the launcher background drawable instead of an
            // exception.
            appIcon = ContextCompat.getDrawable(context, R.drawable.ic_launcher_background);
        }
        return appIcon;
    }

    private Drawable getAppIcon(String packageName) {
        Drawable appIcon;
        try {
            appIcon = context.getPackageManager().
                    getApplicationIcon(packageName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            appIcon = ContextCompat.getDrawable(context, R.drawable.ic_launcher_background);
        }
        return appIcon;
    }

    public static String getAppLabel(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInformation;
        try {
            applicationInformation = packageManager.getApplicationInfo(packageName, 0);
            // A found package's label is cast to String; a lookup failure returns "Unknown".
            return applicationInformation != null ? (String) packageManager.getApplicationLabel(applicationInformation) : "Unknown";
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return "Unknown";
        }
    }

    public String getAppLabel(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInformation;
        try {
            applicationInformation = packageManager.getApplicationInfo(packageName, 0);
            return applicationInformation != null ? (String) packageManager.getApplicationLabel(applicationInformation) : "Unknown";
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return "Unknown";
        }
    }

    /**
     * Each call fills a new list, so a second call does not list any app twice.
     */
    private void loadInstalledApps() {
        apps = new ArrayList<>();

        AppGameDatabase db = new AppGameDatabase(context);

        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);

        for (ApplicationInfo appInfo : packages) {

            // Restricted packages and packages flagged as system apps are left out; a package that
            // cannot be looked up counts as non-system and is kept.
            if (!GbUtils.isRestrictedApp(appInfo.packageName) &&
                    !GbUtils.isSystemApp(appInfo.packageName, context)) {

                AppInfo app = new AppInfo();
                app.setLabel(getAppLabel(appInfo.packageName));
                app.setPackageName(appInfo.packageName);
                app.setIcon(getAppIcon(appInfo.packageName));

                // Selected means the package already has a row in the game_apps table.
                if (db.isGameApp(appInfo.packageName)) {
                    app.setSelected(true);
                }

                apps.add(app);
            }
        }

        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo first, AppInfo second) {
                // Sorting ignores case, so "alpha" comes before "Beta"; apps whose label lookup
                // failed all sort under "Unknown".
                return first.getLabel().compareToIgnoreCase(second.getLabel());
            }
        });
    }

    public ArrayList<AppInfo> getInstalledApps() {
        loadInstalledApps();
        return apps;
    }

    /**
     * Uses the context argument rather than the stored one. The returned list starts with an empty
     * AppInfo entry, followed only by saved packages that are still installed.
     */
    public ArrayList<AppInfo> getGameApps(Context context) {
        AppGameDatabase db = new AppGameDatabase(context);
        return db.getGameApps(context);
    }
}
