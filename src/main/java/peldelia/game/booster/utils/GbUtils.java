/*
 * Collects static helpers for the booster. Clock-time stamps are kept in default shared
 * preferences for auto-boost timing, and package and service checks go through the package and
 * activity managers. Usage-stats queries find the foreground app and drive background kills. Other
 * helpers cover overlay and usage-access permission prompts, boolean preference flags, and string
 * encryption with a key from a native library. getAutoBoostDifference reads the time last written
 * by saveAutoBoostTime, or midnight if none was saved.
 */
package peldelia.game.booster.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class GbUtils {

    /**
     * Matched exactly and case-sensitively by isRestrictedGame.
     */
    private static List<String> restrictedGames = Arrays.asList(
            "com.tencent.ig",
            "com.tencent.iglite",
            "com.tencent.igce",
            "com.tencent.tmgp.pubgmhd");

    /**
     * Packages that isRestrictedApp matches, which the kill and app-list code skips.
     */
    private static List<String> restrictedApps = Arrays.asList(
            "com.luluboost.lulu.box.ml");

    static {
        // The library loads when the class is first initialized, so every helper here, not only
        // the native key getter, depends on it loading.
        System.loadLibrary("keys");
    }

    public static int randomInt(int max) {
        // Math.random is in [0, 1), so the result runs from 1 to max; with max 6 it is 1 to 6.
        return (int) (Math.random() * max + 1);
    }

    public static String currentTime() {
        // Keeps only the 24-hour time of day, with no date.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(Calendar.getInstance().getTime());
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name; from Android O on, getRunningServices reports
        // only the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String getAutoBoostTime(Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // With nothing saved the default is midnight, so the difference then counts seconds since
        // midnight.
        String t = prefs.getString("autoBoostTime", "00:00:00");
        Log.d("boostTimer", "get - " + t);
        return t;
    }

    public static void saveAutoBoostTime(Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("autoBoostTime", GbUtils.currentTime());
        editor.apply();
        // currentTime is called again here, so the logged value can differ by a second from the
        // saved one.
        Log.d("boostTimer", "set - " + currentTime());
    }

    public static int getAutoBoostDifference(Context mContext) {
        String savedTime = getAutoBoostTime(mContext);
        String nowTime = currentTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

        Date d1, d2;

        long difference;

        try {
            // Both strings parse onto the same base day, so only times of day are subtracted;
            // saved 08:00:00 and now 08:00:30 give 30000 ms, which returns 30.
            d1 = simpleDateFormat.parse(nowTime);
            d2 = simpleDateFormat.parse(savedTime);

            difference = d1.getTime() - d2.getTime();

        } catch (Exception e) {
            // A parse failure gives 10 ms, which the division below turns into 0 seconds.
            difference = 10;
        }
        int seconds = (int) (difference / 1000);
        Log.d("boostTimer", "difference - " + seconds);
        return seconds;
    }

    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Any package the manager knows returns true; only NameNotFoundException maps to
            // false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isRestrictedApp(String packageName) {
        if (restrictedApps.contains(packageName)) {
            Log.d("adapter", "restricted app : " + packageName);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isRestrictedGame(String packageName) {
        if (restrictedGames.contains(packageName)) {
            // Logs the same message text as isRestrictedApp.
            Log.d("adapter", "restricted app : " + packageName);
            return true;
        } else {
            return false;
        }
    }

    public static void showOverlayPermissionDialog(Context context) {
        // Before Marshmallow, or when the permission is already granted, no dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                new SweetAlertDialog(context)
                        .setTitleText("Display Over - Permission")
                        .setContentText("Permission is needed to show fps on your screen!")
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                Intent drawOverlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                // The package URI opens the overlay permission page for this app
                                // rather than the general list.
                                drawOverlayIntent.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivity(drawOverlayIntent);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }
    }

    public static void killBackgroundApps(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().
                getSystemService(Context.ACTIVITY_SERVICE);

        // From Lollipop on, each package in the usage stats that is not restricted is killed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            // The daily interval from time 0 to now spans all stored usage history; without usage
            // access the list comes back empty and nothing is killed.
            List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
            if (stats != null) {
                for (UsageStats usageStats : stats) {
                    if (!isRestrictedApp(usageStats.getPackageName())) {
                        // A package can appear in several daily buckets, so the same package may
                        // be passed more than once.
                        activityManager.killBackgroundProcesses(usageStats.getPackageName());
                    }
                }
            }


            Log.d("adapter", "total of apps : " + stats.size());
        } else {
            // Before Lollipop, each running process that is not restricted goes to
            // killBackgroundProcesses, which needs the KILL_BACKGROUND_PROCESSES permission.
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> rs = mActivityManager.getRunningAppProcesses();

            for (int i = 0; i < rs.size(); i++) {
                // The process name is used as the package name; the two differ for processes that
                // run under a custom name.
                String packageName = rs.get(i).processName;
                if (!isRestrictedApp(packageName)) {
                    mActivityManager.killBackgroundProcesses(packageName);
                    Log.e("adapter", "killed app : " + packageName);
                }
            }
            Log.d("adapter", "total of apps : " + rs.size());
        }
    }

    public static String getForegroundApp(Context mContext) {

        // When no app is found, the string "NULL" is returned, not a null reference.
        String currentApp = "NULL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // The window covers the last 1,000,000 ms, about 16.7 minutes.
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            if (appList != null && appList.size() > 0) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    // Keyed by last-used time, so the last key is the most recently used package;
                    // of two packages with the same time, only the one put later is kept.
                    mySortedMap.put(usageStats.getLastTimeUsed(),
                            usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(
                            mySortedMap.lastKey()).getPackageName();
                }
            }
        } else {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
            // Before Lollipop the first running process is taken as the foreground app.
            currentApp = tasks.isEmpty() ? "NULL" : tasks.get(0).processName;
        }
        return currentApp;
    }

    public static boolean isCurrentAppChecked(Context mContext) {
        AppGameDatabase db = new AppGameDatabase(mContext);
        // Checks against the game_apps table, not checked_apps; a foreground result of "NULL"
        // matches only if that string was stored.
        return db.getGameAppNames(mContext).contains(getForegroundApp(mContext));
    }

    public static boolean isAutoBoost(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Defaults when unset: auto boost on, boost off, game focus on and keep boost on.
        return pref.getBoolean("autoBoost", true);
    }

    public static boolean isBoostEnabled(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getBoolean("boostEnabled", false);
    }

    public static boolean isGameFocus(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getBoolean("gameFocus", true);
    }

    public static boolean isKeepBoost(Context mContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getBoolean("keepBoost", true);
    }

    public static boolean isSystemApp(String packagename, Context mContext) {
        boolean isSystemApp = false;
        try {
            PackageManager manager = mContext.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(packagename, 0);
            // An unknown package falls through with false, so it counts as non-system.
            isSystemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isSystemApp;
    }

    public static String getLastFgApp(Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // An empty string means no foreground app has been stored yet.
        return prefs.getString("lastFgApp", "");
    }

    public static boolean hasUsageStatsPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Usage access did not exist before Lollipop, so it counts as granted.
            return true;
        }
        final AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        if (mode != AppOpsManager.MODE_ALLOWED) {
            return false;
        }
        long time = System.currentTimeMillis();
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Beyond the app-op check, at least one usage record from the last 10,000 ms is required,
        // so access that is granted but has an empty recent window still returns false.
        List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
        return !(stats == null || stats.isEmpty());
    }

    public static void openUsageAccessSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        context.startActivity(intent);
    }

    public static native String getNativeKey1();

    public static String encryptString(String string) {
        try {
            // AESCrypt.encrypt takes the password first and the plain text second; any failure
            // returns null, which callers must handle.
            String encrypted = com.scottyab.aescrypt.AESCrypt.encrypt(getNativeKey1(), string);
            Log.d("EncryptS", encrypted);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setLastFgApp(String app, Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        // apply writes to disk in the background, but later reads through the same preferences see
        // the value at once.
        editor.putString("lastFgApp", app);
        editor.apply();
    }

    public static String getLastBoostedApp(Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return prefs.getString("lastBoostedApp", "");
    }

    public static void setLastBoostedApp(String app, Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastBoostedApp", app);
        editor.apply();
    }

    /**
     * putBoolean unboxes bool, so it must not be null.
     */
    public static void setAutoBoost(Boolean bool, Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("autoBoost", bool);
        editor.apply();
    }

    public static void setBoostEnabled(Boolean bool, Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("boostEnabled", bool);
        editor.apply();
    }

    public static void setKeepBoost(Boolean bool, Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("keepBoost", bool);
        editor.apply();
    }

    public static void setGameFocus(boolean b, Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("gameFocus", b);
        editor.apply();
    }
}
