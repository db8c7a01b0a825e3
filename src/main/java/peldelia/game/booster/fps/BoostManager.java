/*
 * Keeps one process-wide monitor that, once started, re-posts itself as a Choreographer frame
 * callback on every frame and collects frame times. When the span since the first collected time
 * reaches the sample period, a copy of the times goes to the overlay and collection restarts from
 * the latest frame. stop removes the callback and the overlay, after which startMonitoring can
 * start again.
 */
package peldelia.game.booster.fps;

import android.app.Application;
import android.content.Context;
import android.view.Choreographer;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import peldelia.game.booster.fps.overlay.FpsMeterOverlay;

/**
 * Counts the display's frames with a Choreographer callback and shows the frame rate of each
 * sample in the FPS meter overlay.
 */
public class BoostManager implements Choreographer.FrameCallback {
    private static BoostManager instance;

    private OverlaySettings settings;
    private FpsMeterOverlay overlay;
    private final List<Long> frameTimes = new ArrayList<>();

    public static synchronized BoostManager getInstance() {
        if (instance == null) {
            instance = new BoostManager();
        }
        return instance;
    }

    public void startMonitoring(Context context) {
        // A live overlay means a callback is already posted; posting a second one would add every
        // frame twice.
        if (overlay != null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        settings = new OverlaySettings(windowManager.getDefaultDisplay().getRefreshRate());
        overlay = new FpsMeterOverlay((Application) context.getApplicationContext(), settings);
        frameTimes.clear();
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        frameTimes.add(frameTimeNanos);
        if (frameTimeNanos - frameTimes.get(0) >= settings.samplePeriodNanos) {
            // A copy is passed because the list is cleared right after.
            overlay.updateFps(settings, new ArrayList<>(frameTimes));
            frameTimes.clear();
            // The closing frame opens the next sample, so the gap across the boundary is still
            // counted.
            frameTimes.add(frameTimeNanos);
        }
        Choreographer.getInstance().postFrameCallback(this);
    }

    public static void stop(Context context) {
        BoostManager manager = getInstance();
        Choreographer.getInstance().removeFrameCallback(manager);
        if (manager.overlay != null) {
            manager.overlay.hide();
            manager.overlay = null;
        }
    }
}
