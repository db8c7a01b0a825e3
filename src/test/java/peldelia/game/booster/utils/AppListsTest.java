/*
 * Robolectric tests that install fake packages into the shadowed package manager, mark some of
 * them in the games table, and then check what AppInfoLoader and AppGameDatabase report back. Each
 * test works on the shared application context, so packages and table rows added early in a test
 * are seen by the calls later in the same test. The install helper is the only way apps reach the
 * package manager, and labels flattens a result to its labels so the order can be compared as one
 * list.
 */
package peldelia.game.booster.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import peldelia.game.booster.model.AppInfo;

/** The app lists the screens rest on: which apps are listed, their order, and the games table. */
@RunWith(RobolectricTestRunner.class)
public class AppListsTest {

    /**
     * Registers a package through Robolectric's shadow package manager; nonLocalizedLabel gives a
     * label without any string resource, and FLAG_SYSTEM marks a system app, which the first test
     * expects the loader to leave out.
     */
    private static void install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static List<String> labels(List<AppInfo> apps) {
        List<String> labels = new ArrayList<>();
        for (AppInfo app : apps) {
            labels.add(app.getLabel());
        }
        return labels;
    }

    @Test
    public void installedAppsLeaveOutSystemAndRestrictedAppsSortedByLabel() {
        Context context = RuntimeEnvironment.getApplication();
        install("com.example.banana", "Banana", false);
        install("com.example.apple", "apple", false);
        install("com.android.settings", "Settings", true);
        new AppGameDatabase(context).addGameApp(new AppEntry("com.example.banana"));

        AppInfoLoader loader = new AppInfoLoader(context);
        List<AppInfo> apps = loader.getInstalledApps();
        // With a case-sensitive compare 'B' (66) would sort before 'a' (97), so this order shows
        // the labels are sorted ignoring case; Settings is absent because it was installed as a
        // system app.
        assertEquals(List.of("apple", "Banana"), labels(apps));
        // isSelected follows the games table: only banana was added with addGameApp, so apple is
        // false and Banana true.
        assertFalse(apps.get(0).isSelected());
        assertTrue(apps.get(1).isSelected());
        // a second call on the same loader lists each app once
        assertEquals(List.of("apple", "Banana"), labels(loader.getInstalledApps()));
    }

    @Test
    public void gamesTableAddsDeletesAndSkipsRemovedApps() {
        Context context = RuntimeEnvironment.getApplication();
        install("com.example.racing", "Racing", false);
        AppGameDatabase db = new AppGameDatabase(context);
        db.addGameApp(new AppEntry("com.example.racing"));
        // This package is put in the table but never installed, like an app removed after it was
        // marked.
        db.addGameApp(new AppEntry("com.example.gone"));
        db.addCheckedApp(new AppEntry("com.example.gone"));
        assertTrue(db.isGameApp("com.example.gone"));
        assertTrue(db.isCheckedApp("com.example.gone"));
        // The checked list is kept apart from the games list: racing is a game but was never
        // checked.
        assertFalse(db.isCheckedApp("com.example.racing"));

        // an empty header entry first, then the installed games only
        List<AppInfo> games = db.getGameApps(context);
        // Two entries, the header and Racing; gone is in the table but left out because it is not
        // installed.
        assertEquals(2, games.size());
        assertNull(games.get(0).getPackageName());
        assertEquals("Racing", games.get(1).getLabel());
        // Unlike getGameApps, the names come back for every row in the order added, installed or
        // not.
        assertEquals(List.of("com.example.racing", "com.example.gone"), db.getGameAppNames(context));

        db.deleteGameApp(new AppEntry("com.example.gone"));
        assertFalse(db.isGameApp("com.example.gone"));
        // Deleting a game leaves its checked row in place, so each list must be cleared on its
        // own.
        assertTrue(db.isCheckedApp("com.example.gone"));
    }
}
