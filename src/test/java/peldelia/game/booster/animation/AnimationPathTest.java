/*
 * Checks the translation paths of the three icon animations by sampling each one's transformation
 * matrix at fixed shares of one cycle. offsetAt fixes a linear interpolator, a 1000 ms duration
 * and start time 0, so a share maps straight to a time. It then reads the x and y translation out
 * of the 3×3 matrix. The expected points follow from a radius of 100, with a tolerance of half a
 * pixel.
 */
package peldelia.game.booster.animation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three paths the boost screen's icons move along. */
@RunWith(RobolectricTestRunner.class)
public class AnimationPathTest {

    /** The view's offset at the given share of one cycle. */
    private static float[] offsetAt(Animation animation, float share) {
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        animation.setStartTime(0);
        Transformation t = new Transformation();
        // getTransformation fills the matrix for the elapsed time. With start time 0, a share of
        // 0.25 means 250 ms.
        animation.getTransformation((long) (share * 1000), t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        // Entries 2 and 5 of the row-major 3×3 matrix are the x and y translation.
        return new float[] {values[2], values[5]};
    }

    private static void assertOffset(float x, float y, float[] offset) {
        assertEquals(x, offset[0], 0.5f);
        assertEquals(y, offset[1], 0.5f);
    }

    @Test
    public void pathsFollowTheirRadius() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The orbit follows a circle of radius 100 starting at angle 0. A quarter cycle is 90°,
        // which puts the offset at (0, 100), and half a cycle at (−100, 0).
        assertOffset(100, 0, offsetAt(new OrbitAnimation(view, 100), 0));
        assertOffset(0, 100, offsetAt(new OrbitAnimation(view, 100), 0.25f));
        assertOffset(-100, 0, offsetAt(new OrbitAnimation(view, 100), 0.5f));

        // the spiral's radius grows from 0 to its full size half-way and shrinks back
        assertOffset(0, 0, offsetAt(new SpiralAnimation(view, 100), 0));
        assertOffset(-70.7f, 0, offsetAt(new SpiralAnimation(view, 100), 0.25f));
        assertOffset(100, 0, offsetAt(new SpiralAnimation(view, 100), 0.5f));

        // the swing goes 45 degrees to one side and back to the other
        assertOffset(0, 0, offsetAt(new SwingAnimation(view, 100), 0));
        // A 45° swing on a radius of 100 gives x = 100·sin 45° ≈ 70.7 and y = 100·(1 − cos 45°) ≈
        // 29.3. Three quarters of the cycle gives the mirror point.
        assertOffset(70.7f, 29.3f, offsetAt(new SwingAnimation(view, 100), 0.25f));
        assertOffset(-70.7f, 29.3f, offsetAt(new SwingAnimation(view, 100), 0.75f));
    }
}
