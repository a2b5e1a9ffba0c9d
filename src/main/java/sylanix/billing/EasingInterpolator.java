/*
 * Supplies easing curves for Android animations: getInterpolation hands the animation's progress
 * to the subclass's interpolate, and two shared instances are ready for use.
 */
package sylanix.billing;

import android.view.animation.Interpolator;

/**
 * 缓动
 */
public abstract class EasingInterpolator implements Interpolator {
    public static final EasingInterpolator EASE_OUT_EXPO = new ExpoEaseOutInterpolator();
    public static final EasingInterpolator EASE_IN_OUT_CIRC = new CircEaseInOutInterpolator();

    public abstract float interpolate(float f);

    public float getInterpolation(float t) {
        return interpolate(t);
    }

    // 指数缓动。先快后慢
    public static final class ExpoEaseOutInterpolator extends EasingInterpolator {
        public final float interpolate(float t) {
            // Computes 1 - 2^(-10t): 0 at t=0, 0.5 at t=0.1 and 1 - 1/1024 at t=1, so it never
            // quite reaches 1.
            return (float) ((1.0d * (-Math.pow(2.0d, ((double) ((-10.0f * t) / 1.0f)))
                    + 1.0d)) + 0.0d);
        }
    }

    // 圆形缓动
    public static final class CircEaseInOutInterpolator extends EasingInterpolator {
        public final float interpolate(float t) {
            // Maps 0..1 onto 0..2 and rises along one quarter-circle in the first half and another
            // in the second; t=0.25 gives about 0.067, t=0.5 gives 0.5 and t=1 gives 1.
            t /= 0.5f;
            if (t < 1.0f) {
                return (float) ((-0.5d * (Math.sqrt((double) (1.0f - (t * t))) - 1.0d))
                        + 0.0d);
            }
            t -= 2.0f;
            return (float) ((0.5d * (Math.sqrt((double) (1.0f - (t * t))) + 1.0d)) + 0.0d);
        }
    }
}
