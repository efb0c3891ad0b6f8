package anim;

import android.view.animation.Interpolator;

/**
 * A press: the value dips below the start, then springs back past the end and settles.
 */
public class PressInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        return (float) (1 - Math.cos(t * Math.PI * 1.5) * Math.exp(-3 * t));
    }
}
