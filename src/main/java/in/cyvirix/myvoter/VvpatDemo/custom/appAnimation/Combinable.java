/*
 * Contract for an animation that is configured through setters returning the Animation, started
 * with animate, and exposed as an AnimatorSet with its duration.
 */
package in.cyvirix.myvoter.VvpatDemo.custom.appAnimation;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

public interface Combinable {
    void animate();

    Animation setDuration(long duration);

    Animation setInterpolator(TimeInterpolator interpolator);

    Animation setListener(AnimationListener listener);

    AnimatorSet getAnimatorSet();

    long getDuration();
}
