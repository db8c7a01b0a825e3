/*
 * Offsets the view once per cycle around a circle centred on its laid-out position, starting one
 * radius to the right.
 */
package peldelia.game.booster.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the view it runs on once around a circle of the given radius per cycle.
 */
public class OrbitAnimation extends Animation {
    private final float radius;

    public OrbitAnimation(View view, float radius) {
        this.radius = radius;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At time 0.25 the angle is π/2, so the offset is (0, radius), which is below the start
        // because screen y grows downward.
        double angle = 2 * Math.PI * interpolatedTime;
        t.getMatrix().setTranslate((float) (radius * Math.cos(angle)), (float) (radius * Math.sin(angle)));
    }
}
