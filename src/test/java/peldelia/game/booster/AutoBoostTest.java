/*
 * Robolectric tests of auto-boost: the main screen's switch starting and stopping
 * AutoBoostService, its foreground notification, the battery-triggered boost with its 240-second
 * spacing, killing background apps, the switch to a stored game that opens the boosted screen, and
 * the game-focus flag. The ActivityManager shadow's last killed package shows whether a kill ran.
 */
package peldelia.game.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.luluboost.lulu.box.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import peldelia.game.booster.utils.AppEntry;
import peldelia.game.booster.utils.AppGameDatabase;
import peldelia.game.booster.utils.GbUtils;

/** The auto-boost switch and service, and the boosted screen. */
@RunWith(RobolectricTestRunner.class)
public class AutoBoostTest {

    private static final String GAME = "com.supercell.clashofclans";

    private static ActivityManager activityManager() {
        return TestSupport.context().getSystemService(ActivityManager.class);
    }

    /**
     * Runs onCreate and onStartCommand. The service keeps running until the caller destroys it,
     * which the polling tests do.
     */
    private static ServiceController<AutoBoostService> startService() {
        return Robolectric.buildService(AutoBoostService.class, new Intent(TestSupport.context(), AutoBoostService.class))
                .create().startCommand(0, 1);
    }

    @Test
    public void switchStartsAndStopsForegroundService() throws Exception {
        MainActivity activity = MainScreenTest.startMain().get();
        SwitchCompat autoBoost = activity.findViewById(R.id.autoBoostSwitch);
        // on by default: the service follows the saved setting at start
        assertTrue(autoBoost.isChecked());
        // getNextStartedService removes the intent it returns, so later checks see only starts
        // made after this point.
        assertEquals(AutoBoostService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        autoBoost.setChecked(false);
        assertEquals(AutoBoostService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(GbUtils.isAutoBoost(activity));
        autoBoost.setChecked(true);
        assertNotNull(shadowOf(activity.getApplication()).getNextStartedService());
        assertTrue(GbUtils.isAutoBoost(activity));

        AutoBoostService service = startService().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("exampleServiceChannel", notification.getChannelId());
        assertEquals(activity.getResources().getColor(R.color.colorPrimary, null), notification.color);
        assertEquals("Auto Boost Running", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    /** The last boost time is a time of day; in the first minutes after midnight no boost runs. */
    @Test
    public void batteryChangeBoostsStoredGameAtMostEvery240Seconds() throws Exception {
        TestSupport.installApp(GAME, "Clash");
        TestSupport.grantUsageAccess("com.example.notes", GAME);
        new AppGameDatabase(TestSupport.context()).addGameApp(new AppEntry(GAME));
        GbUtils.setBoostEnabled(true, TestSupport.context());
        // The last boost is set to 200 s ago, inside the 240-second spacing, with the game stored,
        // boosting enabled and usage access listing both packages.
        String lastBoost = setLastBoostSecondsAgo(200);
        AutoBoostService service = startService().get();

        // within 240 s nothing runs and the time stays
        service.sendBroadcast(new Intent("batteryValue").putExtra("level_value", "50"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(500);
        // Idling, sleeping half a second and idling again leaves time for any work the broadcast
        // starts before the negative checks run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(lastBoost, GbUtils.getAutoBoostTime(service));
        // No kill call was recorded, so no boost ran.
        assertNull(shadowOf(activityManager()).getBackgroundPackage());

        // later it runs, kills the background apps and saves a new time
        lastBoost = setLastBoostSecondsAgo(300);
        service.sendBroadcast(new Intent("batteryValue").putExtra("level_value", "50"));
        TestSupport.waitFor(() -> shadowOf(activityManager()).getBackgroundPackage() != null, 5);
        assertFalse(lastBoost.equals(GbUtils.getAutoBoostTime(service)));
    }

    /**
     * Saves a time of day with no date, as "HH:mm:ss" under "autoBoostTime", and commits
     * synchronously so the service reads it at once. At 10:00:00, 200 s ago saves 09:56:40, but at
     * 00:01:00 it saves 23:57:40.
     */
    private static String setLastBoostSecondsAgo(int seconds) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.SECOND, -seconds);
        String saved = new SimpleDateFormat("HH:mm:ss").format(time.getTime());
        PreferenceManager.getDefaultSharedPreferences(TestSupport.context()).edit().putString("autoBoostTime", saved).commit();
        return saved;
    }

    @Test
    public void killBackgroundAppsSparesRestrictedApps() {
        TestSupport.grantUsageAccess(TestSupport.context().getPackageName());
        GbUtils.killBackgroundApps(TestSupport.context());
        // With only the app's own package in usage stats nothing is killed; once another package
        // shows up, that package is the one killed.
        assertNull(shadowOf(activityManager()).getBackgroundPackage());
        TestSupport.grantUsageAccess("com.example.notes");
        GbUtils.killBackgroundApps(TestSupport.context());
        assertEquals("com.example.notes", shadowOf(activityManager()).getBackgroundPackage());
    }

    @Test
    public void switchingToStoredGameOpensBoostedScreen() throws Exception {
        TestSupport.installApp(GAME, "Clash");
        TestSupport.grantUsageAccess("com.example.notes", GAME);
        new AppGameDatabase(TestSupport.context()).addGameApp(new AppEntry(GAME));
        // The recorded foreground app is a non-game and the game is also in usage stats, so the
        // service opens AutoBoostActivity for the game.
        GbUtils.setLastFgApp("com.example.notes", TestSupport.context());
        AdConfigStore config = new AdConfigStore(TestSupport.context());
        config.setNativeBanner("banner_3");
        config.setInterstitial("interstitial_3");
        ServiceController<AutoBoostService> controller = startService();

        final Intent[] started = new Intent[1];
        // The lambda cannot assign a local, so the popped intent is kept in a one-element array;
        // popping again would return null.
        TestSupport.waitFor(() -> (started[0] = shadowOf(controller.get().getApplication()).getNextStartedActivity()) != null, 5);
        controller.destroy();
        assertEquals(AutoBoostActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(GAME, started[0].getStringExtra("boostedApp"));

        // setup runs onCreate, which records the game, kills apps, queues AppBoostedActivity and
        // finishes.
        AutoBoostActivity boost = Robolectric.buildActivity(AutoBoostActivity.class, started[0]).setup().get();
        assertEquals(GAME, GbUtils.getLastBoostedApp(boost));
        assertNotNull(shadowOf(activityManager()).getBackgroundPackage());
        assertTrue(boost.isFinishing());
        Intent boosted = shadowOf(boost).getNextStartedActivity();

        AppBoostedActivity screen = Robolectric.buildActivity(AppBoostedActivity.class, boosted).setup().get();
        // Idling lets work posted by the boosted screen run before its views are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Clash", ((TextView) screen.findViewById(R.id.appName)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.gameIcon)).getDrawable());
        // The ad title carries the banner placement set above, not the interstitial.
        assertEquals("Ad banner_3", ((TextView) screen.findViewById(R.id.native_ad_title)).getText().toString());
        assertTrue(AppBoostedActivity.interstitialAd.isAdLoaded());
        screen.done(null);
        assertTrue(screen.isFinishing());
    }

    /** The previous foreground app sets the game-focus flag unless it is excluded or a supported game. */
    @Test
    public void gameFocusFollowsPreviousApp() throws Exception {
        // Paired by index with focus: the first two rounds expect the flag to stay off, and the
        // third expects it on.
        String[] previous = {"com.whatsapp", "com.tencent.ig", "com.example.notes"};
        boolean[] focus = {false, false, true};
        for (int i = 0; i < previous.length; i++) {
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 60 * 1000);
            TestSupport.grantUsageAccess(previous[i]);
            GbUtils.setLastFgApp(previous[i], TestSupport.context());
            // Reset each round so the flag read below comes only from this round's service.
            GbUtils.setGameFocus(false, TestSupport.context());
            ServiceController<AutoBoostService> controller = startService();
            // A real sleep gives the running service 2.5 s to act before it is destroyed.
            Thread.sleep(2500);
            controller.destroy();
            assertEquals(previous[i], focus[i], GbUtils.isGameFocus(TestSupport.context()));
        }
        // No round opened a screen, as none of these packages was stored as a game here.
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
