package app.lottie.bridge;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.g_2;

/**
 * Starts the deferred play once the view is attached: from the start of a set range, or a resume
 * otherwise. It removes itself after the first attach.
 */
public final class PlayOnAttachListener implements View.OnAttachStateChangeListener {
    public final LottieAnimationView animationView;
    public final boolean useRange;

    public PlayOnAttachListener(LottieAnimationView animationView, boolean useRange) {
        this.animationView = animationView;
        this.useRange = useRange;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        if (useRange) {
            animationView.e();
        } else {
            animationView.k.add(g_2.PLAY_OPTION);
            animationView.e.n();
        }
        animationView.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
