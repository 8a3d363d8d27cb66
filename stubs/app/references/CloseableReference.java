// Stands in for Fresco's CloseableReference (renamed): a shared value handed back to its releaser when closed.
package app.references;

import android.util.Log;

import java.io.Closeable;

import recycling.ValueReleaser;

public final class CloseableReference<T> implements Closeable {
    /** Told about references collected without being closed. */
    public interface LeakHandler {
        void reportLeak(CloseableReference<?> reference);
    }

    public static final LeakHandler defaultHandler =
            reference -> Log.w("CloseableReference", "Finalized without closing: " + reference.value);

    private T value;
    private final ValueReleaser releaser;
    private final LeakHandler leakHandler;

    private CloseableReference(T value, ValueReleaser releaser, LeakHandler leakHandler) {
        this.value = value;
        this.releaser = releaser;
        this.leakHandler = leakHandler;
    }

    /** Null for a null value, as callers wrap decoder results directly. */
    public static <T> CloseableReference<T> of(T value, ValueReleaser releaser, LeakHandler leakHandler) {
        return value == null ? null : new CloseableReference<>(value, releaser, leakHandler);
    }

    public synchronized T get() {
        if (value == null) {
            throw new IllegalStateException("closed");
        }
        return value;
    }

    public synchronized boolean isValid() {
        return value != null;
    }

    @Override
    public void close() {
        T released;
        synchronized (this) {
            released = value;
            value = null;
        }
        if (released != null) {
            releaser.release(released);
        }
    }
}
