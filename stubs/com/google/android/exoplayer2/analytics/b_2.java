// Stands in for a renamed value pair (b_2): a log tag (b) and whether failures are critical (c).
package com.google.android.exoplayer2.analytics;

public final class b_2 {
    public final Object b;
    public final boolean c;

    public b_2(boolean critical, Object tag) {
        c = critical;
        b = tag;
    }
}
