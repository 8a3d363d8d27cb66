// Stands in for a renamed helper class bundled with Glide; e checks that a CTA can be shown.
package com.bumptech.glide;

import playables.PlayableCta;

public final class c_2 {
    private c_2() {
    }

    public static boolean e(Object cta) {
        return cta instanceof PlayableCta && ((PlayableCta) cta).isValid();
    }
}
