package in.cyvirix.myvoter.VvpatDemo.custom.appAnimation;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Base of the view animations: keeps the view, the duration, the interpolator and the listener
 * told when the animation ends. Directions name the way the view moves.
 */
public abstract class Animation implements Combinable {

    /**
     * SlideInUnderneathAnimation treats any value outside these four as left.
     */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_UP = 3;
    public static final int DIRECTION_DOWN = 4;

    View view;
    /**
     * Milliseconds, passed as is to AnimatorSet.setDuration.
     */
    long duration = 500;
    TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    AnimationListener listener;

    /**
     * Setters return this, so calls can chain.
     */
    @Override
    public Animation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public Animation setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    @Override
    public Animation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public long getDuration() {
        return duration;
    }
}
