/*
 * Offsets the view back and forth along an arc of the given radius, reaching ±45 degrees at a
 * quarter and three quarters of each cycle.
 */
package peldelia.game.booster.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Swings the view it runs on back and forth along an arc of the given radius, 45 degrees to each
 * side, like a pendulum.
 */
public class SwingAnimation extends Animation {
    private final float radius;

    public SwingAnimation(View view, float radius) {
        this.radius = radius;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        double angle = Math.PI / 4 * Math.sin(2 * Math.PI * interpolatedTime);
        // At t = 0.25 the angle is π/4, giving about (0.71·radius, 0.29·radius); at t = 0 and t =
        // 0.5 the offset is zero.
        t.getMatrix().setTranslate((float) (radius * Math.sin(angle)), (float) (radius * (1 - Math.cos(angle))));
    }
}
