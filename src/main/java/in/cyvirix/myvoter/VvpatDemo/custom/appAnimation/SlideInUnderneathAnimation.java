/*
 * Builds a one-animator AnimatorSet that moves the view's translation from one full width or
 * height away from its place back to zero. The duration and interpolator are inherited from
 * Animation. animate makes the view visible, starts the set and tells the listener when it ends.
 * Sizes are read when the set is built, so the view must already be laid out, since a zero width
 * or height moves nothing.
 */
package in.cyvirix.myvoter.VvpatDemo.custom.appAnimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides the view into its place from beneath the edge it moves away from: with DIRECTION_UP it
 * starts one height below its place and rises into view.
 */
public class SlideInUnderneathAnimation extends Animation {

    /**
     * Left applies unless setDirection is called. Any value other than RIGHT, UP or DOWN also
     * falls through to the left case.
     */
    private int direction = DIRECTION_LEFT;

    public SlideInUnderneathAnimation(View view) {
        this.view = view;
    }

    public SlideInUnderneathAnimation setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    @Override
    public AnimatorSet getAnimatorSet() {
        ObjectAnimator slideIn;
        switch (direction) {
            case DIRECTION_RIGHT:
                // For a width of 300, translationX runs from -300 to 0, so the view enters from
                // the left edge moving right.
                slideIn = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -view.getWidth(), 0);
                break;
            case DIRECTION_UP:
                slideIn = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getHeight(), 0);
                break;
            case DIRECTION_DOWN:
                slideIn = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -view.getHeight(), 0);
                break;
            default:
                // This is the left case: from +width to 0, so with a width of 300 the view enters
                // from the right, moving left.
                slideIn = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, view.getWidth(), 0);
                break;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(slideIn);
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    @Override
    public void animate() {
        AnimatorSet animatorSet = getAnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(SlideInUnderneathAnimation.this);
                }
            }
        });
        // The view is made visible just before start, so it does not flash at its final place
        // before the animation moves it.
        view.setVisibility(View.VISIBLE);
        animatorSet.start();
    }
}
