/*
 * Callback interface notified once an Animation has finished running.
 */
package in.cyvirix.myvoter.VvpatDemo.custom.appAnimation;

public interface AnimationListener {
    void onAnimationEnd(Animation animation);
}
