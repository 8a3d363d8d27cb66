// Stands in for the animation library's drawable (renamed v_2): composition a, animator b, tasks f
// waiting for a composition, and e0 the action kept for when it becomes visible (1 none). It plays
// whether shown or not and draws nothing.
package com.airbnb.lottie;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import animation.PlaybackAnimator;

import java.util.ArrayList;

public class v_2 extends Drawable {
    public j_2 a;
    public final PlaybackAnimator b = new PlaybackAnimator();
    public final ArrayList<Runnable> f = new ArrayList<>();
    public int e0 = 1;

    public void setComposition(j_2 composition) {
        a = composition;
        b.setMinAndMaxFrames(composition.l, composition.m);
        ArrayList<Runnable> tasks = new ArrayList<>(f);
        f.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /** Plays from the start of the range. */
    public void o() {
        if (a == null) {
            f.add(this::o);
        } else {
            b.play();
        }
    }

    /** Resumes from the current frame. */
    public void n() {
        if (a == null) {
            f.add(this::n);
        } else {
            b.resume();
        }
    }

    /** Pauses, dropping tasks still waiting for a composition. */
    public void k() {
        f.clear();
        b.pause();
        if (!isVisible()) {
            e0 = 1;
        }
    }

    /** Limits play to frames min..max. */
    public void r(int min, int max) {
        if (a == null) {
            f.add(() -> r(min, max));
        } else {
            b.setMinAndMaxFrames(min, max + 0.99f);
        }
    }

    public void setProgress(float progress) {
        if (a == null) {
            f.add(() -> setProgress(progress));
        } else {
            b.frame = a.l + progress * (a.m - a.l);
        }
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
