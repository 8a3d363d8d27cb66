// Stands in for Glide's GifDrawable: an animated GIF drawable whose state (a) holds the frame loader
// (b) that decodes its frames. No frames are drawn here.
package com.bumptech.glide.load.resource.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable {
    public final GifState a;

    public GifDrawable(Object frameLoader) {
        this.a = new GifState(frameLoader);
    }

    public static final class GifState {
        public final Object b;

        public GifState(Object frameLoader) {
            this.b = frameLoader;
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
        return PixelFormat.TRANSPARENT;
    }
}
