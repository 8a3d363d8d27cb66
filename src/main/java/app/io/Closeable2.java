package app.io;

/** A fetch result that releases its connection on close without a checked exception. */
public interface Closeable2 {
    void close();
}
