/*
 * Follows a full cold start the way a user triggers it. The launcher activity starts the
 * application object, which creates its notification channel and initialises the analytics bridge,
 * then hands off to PermissionActivity, which hands off to MainActivity. The test starts each next
 * activity from the intent the previous one queued, so it checks the whole chain of explicit
 * intents rather than each screen on its own.
 */
package peldelia.game.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.luluboost.lulu.box.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app as its users start it, from the launcher activity through the permission gate to
 * the main screen (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherStartsAppThroughGateToMainScreen() throws Exception {
        TestSupport.installApp("com.supercell.clashofclans", "Clash");
        TestSupport.grantUsageAccess();
        // Building the splash activity also creates the application object. The singleton, the
        // notification channel and the bridge log lines checked below must therefore exist
        // already.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        application app = application.getInstance();
        assertNotNull(app);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("exampleServiceChannel"));
        // the Flurry stand-in loaded the bridge, which registered its version and logged both absent modules
        assertTrue(logged("Registered flurryBridge 11.4.0"));
        assertTrue(logged("Cant create register module com.flurry.android.FlurryAdModule"));
        assertTrue(logged("Cant create register module com.flurry.android.ymadlite.YahooAdModule"));

        Intent permission = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The gate is started with the exact intent the splash queued. Usage access is already
        // granted, so it forwards to MainActivity at once.
        Robolectric.buildActivity(PermissionActivity.class, permission).setup();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        final RecyclerView games = activity.findViewById(R.id.recycleViewGamesInBoost);
        TestSupport.waitFor(() -> games.getAdapter() != null, 30);
        // The count printed subtracts one for the header row of the games list.
        System.out.println("Started: " + activity.getLocalClassName() + " with " + (games.getAdapter().getItemCount() - 1) + " game(s)");
    }

    /**
     * Looks for an exact match of the whole message in every log line recorded so far. It ignores
     * the tag, and a partial match does not count.
     */
    static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
