// Stands in for a renamed holder class bundled with Glide; a caches the close icon once built, p reads a
// semantics configuration entry.
package com.bumptech.glide;

import app.vector.ImageVector;

public final class b_2 {
    public static ImageVector a;

    private b_2() {
    }

    /** The value stored under key in a semantics configuration, or null. */
    public static Object p(z0.SemanticsConfiguration config, Object key) {
        return config.a.get(key);
    }
}
