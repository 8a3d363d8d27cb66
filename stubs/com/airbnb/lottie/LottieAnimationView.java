// Stands in for the animation library's view: autoplay flag i, user actions k, drawable e; it
// forwards play/speed/frame calls to the drawable and shows it.
package com.airbnb.lottie;

import android.content.Context;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

public class LottieAnimationView extends ImageView {
    public boolean i;
    public final Set<g_2> k = new HashSet<>();
    public final v_2 e = new v_2();

    public LottieAnimationView(Context context) {
        super(context);
        setImageDrawable(e);
    }

    public void setComposition(j_2 composition) {
        e.setComposition(composition);
    }

    public j_2 getComposition() {
        return e.a;
    }

    /** Plays the animation from the start of its range. */
    public void e() {
        k.add(g_2.PLAY_OPTION);
        e.o();
    }

    public boolean isAnimating() {
        return e.b.running;
    }

    public float getSpeed() {
        return e.b.speed;
    }

    public float getMinFrame() {
        return e.b.minFrame;
    }

    public float getMaxFrame() {
        return e.b.maxFrame;
    }

    public float getFrame() {
        return e.b.frame;
    }

    public void setProgress(float progress) {
        e.setProgress(progress);
    }
}
