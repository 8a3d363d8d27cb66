/*
 * Subclass of b_2 whose only added state is a final reference to the LottieAnimationView it was
 * created for.
 */
package app.lottie.bridge;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.b_2;

public final class AnimationCallbackWrapper extends b_2 {
    public final LottieAnimationView animationView;

    public AnimationCallbackWrapper(final LottieAnimationView animation) {
        this.animationView = animation;
    }
}
