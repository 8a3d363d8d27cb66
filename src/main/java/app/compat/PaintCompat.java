package app.compat;

import android.os.Build;

/** The platform level that Paint glyph checks run at. */
public final class PaintCompat {
    public static final int level = Build.VERSION.SDK_INT;

    private PaintCompat() {
    }
}
