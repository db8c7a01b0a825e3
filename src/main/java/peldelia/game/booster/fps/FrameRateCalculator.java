/*
 * getDroppedFrames turns a sample's frame times into a dropped-frame count for each gap.
 * calculateFps turns those counts into a level and a frame rate scaled from the refresh rate.
 */
package peldelia.game.booster.fps;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the frame times of one sample into dropped frames, a frame rate and a level.
 */
public class FrameRateCalculator {

    public enum FpsLevel {
        GOOD, MEDIUM, BAD
    }

    /**
     * Frames dropped in each gap between two frame times: a gap of one refresh interval drops
     * none, a gap of three intervals drops two.
     */
    public static List<Integer> getDroppedFrames(OverlaySettings settings, List<Long> frameTimes) {
        List<Integer> dropped = new ArrayList<>();
        for (int i = 1; i < frameTimes.size(); i++) {
            long gap = frameTimes.get(i) - frameTimes.get(i - 1);
            // At 60 Hz a gap of 1/30 s is 2.0 intervals, so one frame is dropped. Gaps under half
            // an interval round to 0 and stay 0, and fewer than two times give an empty list.
            dropped.add((int) Math.max(0, Math.round((double) gap / settings.frameIntervalNanos) - 1));
        }
        return dropped;
    }

    /**
     * The level and frames per second of a sample: the refresh rate times the share of frames
     * that were drawn.
     */
    public static AbstractMap.SimpleEntry<FpsLevel, Integer> calculateFps(OverlaySettings settings, List<Long> frameTimes, List<Integer> droppedFrames) {
        int drawn = droppedFrames.size();
        int dropped = 0;
        for (int count : droppedFrames) {
            dropped += count;
        }
        // Thirty gaps of one dropped frame each give 30/60 = 0.5, which is BAD and 30 fps at 60
        // Hz. An empty list counts as nothing dropped, so it is GOOD at the full refresh rate.
        double droppedShare = drawn + dropped == 0 ? 0 : (double) dropped / (drawn + dropped);
        FpsLevel level = FpsLevel.GOOD;
        if (droppedShare >= settings.badDroppedShare) {
            level = FpsLevel.BAD;
        } else if (droppedShare >= settings.mediumDroppedShare) {
            level = FpsLevel.MEDIUM;
        }
        int fps = (int) Math.round(settings.refreshRate * (1 - droppedShare));
        return new AbstractMap.SimpleEntry<>(level, fps);
    }
}
