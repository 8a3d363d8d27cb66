/*
 * Holder object whose only state is a final reference to one LottieAnimationView.
 */
package app.lottie.bridge;

import com.airbnb.lottie.LottieAnimationView;

public final class AnimationViewHolder {
    public final LottieAnimationView animationView;

    public AnimationViewHolder(final LottieAnimationView animation) {
        this.animationView = animation;
    }
}
