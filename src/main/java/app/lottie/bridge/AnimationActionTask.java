/*
 * Runnable that performs one play-control step on a LottieAnimationView chosen by actionType: 0
 * clears i, clears f and cancels b on the view's e and rewinds progress, 1 adds PLAY_OPTION to k
 * and calls n() on e, and any other value clears i and calls k() on e.
 */
package app.lottie.bridge;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.g_2;
import com.airbnb.lottie.v_2;

public final class AnimationActionTask implements Runnable {
    public final int actionType;
    public final LottieAnimationView animationView;

    public AnimationActionTask(final LottieAnimationView animationView, int actionType) {
        this.actionType = actionType;
        this.animationView = animationView;
    }

    @Override
    public final void run() {
        final int actionType = this.actionType;
        final g_2 cachingStrategy = g_2.PLAY_OPTION;

        final LottieAnimationView animationView = this.animationView;
        // Each branch first checks isAttachedToWindow, so running this task on a detached view
        // changes nothing.
        switch (actionType) {
            case 0:
                if (animationView.isAttachedToWindow()) {
                    animationView.i = false;
                    animationView.k.add(cachingStrategy);
                    final v_2 drawable = animationView.e;
                    drawable.f.clear();
                    drawable.b.cancel();
                    if (!drawable.isVisible()) {
                        drawable.e0 = 1;
                    }
                    // setProgress(0.0F) puts the animation back at its start after the clear and
                    // cancel above.
                    animationView.setProgress(0.0F);
                }
                break;
            case 1:
                if (animationView.isAttachedToWindow()) {
                    animationView.k.add(cachingStrategy);
                    animationView.e.n();
                }
                break;
            default:
                if (animationView.isAttachedToWindow()) {
                    animationView.i = false;
                    animationView.e.k();
                }
        }
    }
}
