/*
 * Tests FrameRateCalculator and FpsMeterOverlay together. Frame timestamps are built at a 60 Hz
 * period with chosen gaps, then turned into dropped-frame counts, a level and a rate. The same
 * timestamps drive the overlay, whose ring drawable follows the level and whose text shows the
 * rate. The overlay tests also cover how starting position and gravity are chosen, dragging, and
 * hiding after a double tap, with the window views read through FpsMonitorTest.overlayViews.
 */
package peldelia.game.booster.fps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.luluboost.lulu.box.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import peldelia.game.booster.FpsMonitorTest;
import peldelia.game.booster.fps.overlay.FpsMeterOverlay;

/** The rules the FPS meter rests on: dropped frames, levels, rings, placement and drag. */
@RunWith(RobolectricTestRunner.class)
public class FpsMeterTest {
    /**
     * One frame period at 60 Hz in nanoseconds, about 16.67 ms, rounded down by integer division.
     */
    private static final long FRAME = 1000000000L / 60;

    /** Frame times with the given numbers of frames dropped between them. */
    private static List<Long> frames(int... dropped) {
        List<Long> times = new ArrayList<>();
        long time = 0;
        times.add(time);
        for (int count : dropped) {
            // A gap that drops count frames lasts count + 1 periods. For example, frames(0, 2, 1)
            // gives times 0, F, 4F and 6F.
            time += FRAME * (count + 1);
            times.add(time);
        }
        return times;
    }

    private static FrameRateCalculator.FpsLevel level(OverlaySettings settings, List<Long> times) {
        // getDroppedFrames is worked out first and passed in, because calculateFps takes the
        // counts as an argument. This helper returns only the level.
        return FrameRateCalculator.calculateFps(settings, times, FrameRateCalculator.getDroppedFrames(settings, times)).getKey();
    }

    @Test
    public void droppedFramesAndLevelsAtTheThresholds() {
        OverlaySettings settings = new OverlaySettings(60);
        assertEquals(Arrays.asList(0, 2, 1), FrameRateCalculator.getDroppedFrames(settings, frames(0, 2, 1)));
        assertEquals(60, (int) FrameRateCalculator.calculateFps(settings, frames(0, 0, 0), Arrays.asList(0, 0, 0)).getValue());
        assertEquals(FrameRateCalculator.FpsLevel.GOOD, level(settings, frames(0, 0, 0, 0, 0, 1)));
        // 2 of 10 frames dropped is medium, 4 of 10 bad, and the rate falls with them
        assertEquals(FrameRateCalculator.FpsLevel.MEDIUM, level(settings, frames(0, 0, 0, 0, 0, 0, 2)));
        assertEquals(FrameRateCalculator.FpsLevel.BAD, level(settings, frames(0, 0, 0, 0, 0, 4)));
        // Six gaps with 4 frames dropped span 10 frame periods, of which 6 arrived, and 60 × 6 /
        // 10 = 36.
        assertEquals(36, (int) FrameRateCalculator.calculateFps(settings, frames(0, 0, 0, 0, 0, 4), Arrays.asList(0, 0, 0, 0, 0, 4)).getValue());
    }

    @Test
    public void meterShowsRingPerLevelAndPlacesItself() {
        Application app = RuntimeEnvironment.getApplication();
        OverlaySettings settings = new OverlaySettings(60);
        // Gravity is given but position is not, so the overlay uses the bottom gravity and ignores
        // startingX, and x stays 0.
        settings.gravitySpecified = true;
        settings.startingGravity = Gravity.BOTTOM;
        settings.startingX = 30;
        FpsMeterOverlay overlay = new FpsMeterOverlay(app, settings);
        TextView meter = (TextView) FpsMonitorTest.overlayViews().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) meter.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(0, params.x);

        // Each update swaps the ring drawable to match the level and writes the rate as text.
        // Going bad → medium → good shows the background is replaced every time.
        overlay.updateFps(settings, frames(0, 0, 0, 0, 0, 4));
        assertEquals(R.drawable.fpsmeterring_bad, shadowOf(meter.getBackground()).getCreatedFromResId());
        assertEquals("36", meter.getText().toString());
        overlay.updateFps(settings, frames(0, 0, 0, 0, 0, 0, 2));
        assertEquals(R.drawable.fpsmeterring_medium, shadowOf(meter.getBackground()).getCreatedFromResId());
        overlay.updateFps(settings, frames(0, 0, 0));
        assertEquals(R.drawable.fpsmeterring_good, shadowOf(meter.getBackground()).getCreatedFromResId());

        // a given position wins over a given gravity
        settings.positionSpecified = true;
        settings.startingY = 40;
        // Position set as well as gravity: this second overlay falls back to the default gravity
        // and uses startingX and startingY.
        new FpsMeterOverlay(app, settings);
        WindowManager.LayoutParams placed = (WindowManager.LayoutParams) FpsMonitorTest.overlayViews().get(1).getLayoutParams();
        assertEquals(OverlaySettings.DEFAULT_GRAVITY, placed.gravity);
        assertEquals(30, placed.x);
        assertEquals(40, placed.y);
    }

    @Test
    public void dragMovesMeterAndDoubleTapHidesIt() {
        OverlaySettings settings = new OverlaySettings(60);
        settings.positionSpecified = true;
        settings.startingX = 50;
        settings.startingY = 50;
        new FpsMeterOverlay(RuntimeEnvironment.getApplication(), settings);
        View meter = FpsMonitorTest.overlayViews().get(0);
        long now = SystemClock.uptimeMillis();
        // The drag moves the window by the finger's movement. Down at (100, 200) and move to (130,
        // 180) is a change of (+30, −20), which moves the start (50, 50) to (80, 30).
        meter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        meter.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 130, 180, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) meter.getLayoutParams();
        assertEquals(80, params.x);
        assertEquals(30, params.y);
        meter.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 130, 180, 0));

        // Two taps 100 ms apart form a double tap. Idling one second lets the delayed hide run.
        // The meter is hidden but stays added, so there is still one overlay view.
        meter.dispatchTouchEvent(MotionEvent.obtain(now + 100, now + 100, MotionEvent.ACTION_DOWN, 130, 180, 0));
        meter.dispatchTouchEvent(MotionEvent.obtain(now + 100, now + 110, MotionEvent.ACTION_UP, 130, 180, 0));
        meter.dispatchTouchEvent(MotionEvent.obtain(now + 200, now + 200, MotionEvent.ACTION_DOWN, 130, 180, 0));
        meter.dispatchTouchEvent(MotionEvent.obtain(now + 200, now + 210, MotionEvent.ACTION_UP, 130, 180, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, meter.getVisibility());
        assertEquals(1, FpsMonitorTest.overlayViews().size());
    }
}
