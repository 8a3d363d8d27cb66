// Stands in for a renamed holder class bundled with Glide; a caches the close icon once built.
package com.bumptech.glide;

import app.vector.ImageVector;

public final class b_2 {
    public static ImageVector a;

    private b_2() {
    }
}
