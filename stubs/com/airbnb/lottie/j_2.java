// Stands in for the animation library's loaded composition (renamed j_2): first frame l, last frame m.
package com.airbnb.lottie;

public class j_2 {
    public final float l;
    public final float m;

    public j_2(float startFrame, float endFrame) {
        this.l = startFrame;
        this.m = endFrame;
    }
}
