/*
 * Offsets the view through two turns per cycle, while its distance from the laid-out position
 * rises from zero to the radius and falls back.
 */
package peldelia.game.booster.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the view it runs on around a circle whose radius grows from zero to the given radius and
 * shrinks back within each cycle.
 */
public class SpiralAnimation extends Animation {
    private final float radius;

    public SpiralAnimation(View view, float radius) {
        this.radius = radius;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        double angle = 4 * Math.PI * interpolatedTime;
        // sin(π·t) is 0 at both ends and 1 at t = 0.5, where the angle 2π puts the view one radius
        // to the right.
        double r = radius * Math.sin(Math.PI * interpolatedTime);
        t.getMatrix().setTranslate((float) (r * Math.cos(angle)), (float) (r * Math.sin(angle)));
    }
}
