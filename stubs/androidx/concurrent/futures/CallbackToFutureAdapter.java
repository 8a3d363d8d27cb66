// Stands in for AndroidX's CallbackToFutureAdapter: a resolver is handed a completer that finishes a future.
package androidx.concurrent.futures;

public final class CallbackToFutureAdapter {
    public interface Resolver<T> {
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    public static final class Completer<T> {
        public boolean set(T value) {
            return true;
        }

        public boolean setException(Throwable t) {
            return true;
        }

        public boolean setCancelled() {
            return true;
        }
    }
}
