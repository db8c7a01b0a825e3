/*
 * Holds the meter's refresh rate and frame interval, both fixed at construction. It also holds the
 * sample length, the level thresholds and the starting placement, which stay public and mutable.
 */
package peldelia.game.booster.fps;

import android.view.Gravity;

/**
 * Settings of the FPS meter: the display's refresh rate and what follows from it, where the meter
 * starts on screen, and the shares of dropped frames that make a sample medium or bad.
 */
public class OverlaySettings {
    /**
     * START follows the layout direction, so this is the top-left corner in left-to-right layouts.
     */
    public static final int DEFAULT_GRAVITY = Gravity.TOP | Gravity.START;

    public final float refreshRate;
    /** Nanoseconds between two frames at the refresh rate. */
    public final long frameIntervalNanos;
    /** Length of one sample, after which the meter is updated. */
    public long samplePeriodNanos = 1000000000L;
    /** A sample with at least this share of its frames dropped is medium. */
    public double mediumDroppedShare = 0.2;
    /** A sample with at least this share of its frames dropped is bad. */
    public double badDroppedShare = 0.4;

    public boolean positionSpecified = false;
    public int startingX = 0;
    public int startingY = 0;
    public boolean gravitySpecified = false;
    public int startingGravity = DEFAULT_GRAVITY;

    public OverlaySettings(float refreshRate) {
        this.refreshRate = refreshRate;
        // This is float division: 60 Hz gives about 16.67 million ns, truncated to a whole number.
        this.frameIntervalNanos = (long) (1000000000L / refreshRate);
    }
}
