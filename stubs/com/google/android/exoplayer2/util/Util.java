// Stands in for ExoPlayer 2's Util: a lets the output future follow the input future; e and c are the
// future helpers' steps (transform a finished future, run then complete).
package com.google.android.exoplayer2.util;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class Util {
    public static <T> void a(SettableFuture<T> output, ListenableFuture<T> input) {
        output.setFuture(input);
    }

    /** Once input is done, output follows the future the function makes from its value, or fails as the input did. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void e(ListenableFuture input, SettableFuture output, AsyncFunction function) {
        try {
            output.setFuture(function.apply(Futures.getDone(input)));
        } catch (Throwable e) {
            output.setException(e instanceof java.util.concurrent.ExecutionException ? e.getCause() : e);
        }
    }

    /** Runs the runnable, then completes output with the value, or with the runnable's failure. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void c(SettableFuture output, Runnable runnable, Object value) {
        try {
            runnable.run();
            output.set(value);
        } catch (Throwable e) {
            output.setException(e);
        }
    }
}
