package peldelia.game.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 1 and 23: the app starts from its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherStartsAppAndOpensPermissionGate() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        application app = application.getInstance();
        assertNotNull(app);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("exampleServiceChannel"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the Flurry stand-in loaded the bridge, which registered its version and logged both absent modules
        assertTrue(logged("Registered flurryBridge 11.4.0"));
        assertTrue(logged("Cant create register module com.flurry.android.FlurryAdModule"));
        assertTrue(logged("Cant create register module com.flurry.android.ymadlite.YahooAdModule"));
    }

    static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
