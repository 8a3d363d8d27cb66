// Stands in for ExoPlayer 2's Util: a lets the output future follow the input future.
package com.google.android.exoplayer2.util;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class Util {
    public static <T> void a(SettableFuture<T> output, ListenableFuture<T> input) {
        output.setFuture(input);
    }
}
