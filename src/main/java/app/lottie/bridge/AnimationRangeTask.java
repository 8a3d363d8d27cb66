/*
 * Runnable that passes a frame pair to r() on the view's e and then starts or defers playback.
 * With useRange the pair is startFrame and endFrame, smaller first, and the speed of e.b is
 * negated when getSpeed() points the other way from startFrame toward endFrame; without it, the
 * composition's l and m are passed only when they differ from getMinFrame and getMaxFrame. A
 * detached view gets a PlayOnAttachListener instead of playing at once.
 */
package app.lottie.bridge;

import animation.PlaybackAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.g_2;
import com.airbnb.lottie.j_2;

public final class AnimationRangeTask implements Runnable {
    public final boolean useRange;
    public final int startFrame;
    public final int endFrame;
    public final LottieAnimationView animationView;

    public AnimationRangeTask(boolean useRange, int start, int end, final LottieAnimationView animationView) {
        this.useRange = useRange;
        this.startFrame = start;
        this.endFrame = end;
        this.animationView = animationView;
    }

    @Override
    public final void run() {
        final boolean useRange = this.useRange;
        final LottieAnimationView animationView = this.animationView;

        if (useRange) {
            final int start = this.startFrame;
            final int end = this.endFrame;

            // Example: start 60, end 10 passes (10, 60) and, with a speed of 1.0, negates it to
            // -1.0.
            if (start > end) {
                animationView.e.r(end, start);
                if (animationView.getSpeed() > 0.0F) {
                    // Reverse the animation direction
                    final PlaybackAnimator animator = animationView.e.b;
                    animator.speed = -animator.speed;
                }
            } else {
                // Example: start 10, end 60 passes (10, 60) as given, and a negative speed such as
                // -2.0 is negated to 2.0.
                animationView.e.r(start, end);
                if (animationView.getSpeed() < 0.0F) {
                    final PlaybackAnimator animator = animationView.e.b;
                    animator.speed = -animator.speed;
                }
            }
        } else {
            final j_2 composition = animationView.getComposition();

            final Integer minFrame;
            if (composition != null) {
                // The int cast truncates toward zero, so a value of 59.9 becomes 59.
                minFrame = (int) composition.l;
            } else {
                minFrame = null;
            }

            final j_2 composition2 = animationView.getComposition();

            final Integer maxFrame;
            if (composition2 != null) {
                maxFrame = (int) composition2.m;
            } else {
                maxFrame = null;
            }

            final int currentMinFrame = (int) animationView.getMinFrame();
            final int currentMaxFrame = (int) animationView.getMaxFrame();

            // With no composition both values are null and r() is not called; otherwise it is
            // called only when the view's current min or max frame differs from them.
            if (minFrame != null && maxFrame != null) {
                if (currentMinFrame != minFrame || currentMaxFrame != maxFrame) {
                    animationView.e.r(minFrame, maxFrame);
                }
            }
        }

        // A detached view is not played now; the listener is given the view and useRange and is
        // attached to wait for the view to attach.
        if (!animationView.isAttachedToWindow()) {
            animationView.addOnAttachStateChangeListener(new PlayOnAttachListener(animationView, this.useRange));
        } else if (this.useRange) {
            animationView.e();
        } else {
            animationView.k.add(g_2.PLAY_OPTION);
            animationView.e.n();
        }
    }
}
