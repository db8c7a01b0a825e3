/*
 * Drives the main screen's FPS switch through its two gates, overlay permission and then the
 * rewarded ad, and checks that FpsService starts once and puts up one meter overlay. It then feeds
 * frame times to the callback by hand to check the rate and ring, and switches off to see the
 * overlay go.
 */
package peldelia.game.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.luluboost.lulu.box.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import peldelia.game.booster.fps.BoostManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The FPS overlay behind the overlay permission and the premium gate. */
@RunWith(RobolectricTestRunner.class)
public class FpsMonitorTest {

    /** The views in overlay windows. */
    public static List<View> overlayViews() {
        // Keeps only views whose layout type is TYPE_APPLICATION_OVERLAY, so other windows added
        // by the activity or dialogs are ignored.
        WindowManager windowManager = (WindowManager) TestSupport.context().getSystemService(Context.WINDOW_SERVICE);
        List<View> overlays = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    @Test
    public void switchShowsOverlayOnlyAfterPermissionAndReward() throws Exception {
        MainActivity activity = MainScreenTest.startMain().get();
        // Drops the auto-boost service start made when the main screen opened, so the FPS service
        // check sees only new starts.
        shadowOf(activity.getApplication()).clearStartedServices();
        SwitchCompat fps = activity.findViewById(R.id.fpsSwitch);

        fps.setChecked(true);
        // Without overlay permission the switch is turned back off and the permission dialog
        // shows.
        assertFalse(fps.isChecked());
        assertEquals("Display Over - Permission", MainScreenTest.dialogTitle());

        ShadowSettings.setCanDrawOverlays(true);
        fps.setChecked(true);
        assertFalse(fps.isChecked());
        // With permission granted, the premium gate still turns the switch back off and no service
        // starts.
        assertEquals("Premium Feature", MainScreenTest.dialogTitle());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        // the rewarded ad's own callback, which the stand-in never calls by itself
        activity.a(new com.google.android.gms.ads.reward.a_2() { });
        assertTrue(fps.isChecked());
        assertEquals(FpsService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        // the test hands the frames to the callback, as the Choreographer would, 1/30 s apart:
        // every other frame of the 60 Hz display is dropped
        ShadowChoreographer.setPaused(true);
        FpsService service = Robolectric.buildService(FpsService.class).create().startCommand(0, 1).get();
        assertEquals("FPS Monitor is Active!", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, overlayViews().size());
        TextView meter = (TextView) overlayViews().get(0);
        assertEquals("60", meter.getText().toString());
        // Uptime in nanoseconds, the same base as Choreographer frame times.
        long start = SystemClock.uptimeMillis() * 1000000L;
        // Frames 1 to 31 span exactly one second, so the 31st closes a sample of 30 gaps. Each gap
        // is two intervals at 60 Hz, which is one dropped frame, so the dropped share is 0.5, past
        // the 0.4 bad threshold, and the rate is 30.
        for (int frame = 1; frame <= 31; frame++) {
            BoostManager.getInstance().doFrame(start + frame * 1000000000L / 30);
        }
        assertEquals("30", meter.getText().toString());
        assertEquals(R.drawable.fpsmeterring_bad, shadowOf(meter.getBackground()).getCreatedFromResId());

        fps.setChecked(false);
        ShadowChoreographer.setPaused(false);
        assertEquals(FpsService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Idling lets the stop run and the overlay be removed before the window list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(overlayViews().isEmpty());
    }
}
