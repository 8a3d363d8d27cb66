// Stands in for Fresco's CloseableReference (renamed references.SharedReference): a reference-counted
// value that is released when its last reference closes.
package references;

public class SharedReference {
  public final Object value;
  private final Runnable releaser;
  private boolean closed;

  public SharedReference(Object value, Runnable releaser) {
    this.value = value;
    this.releaser = releaser;
  }

  public static boolean isValid(SharedReference ref) {
    return ref != null && ref.isValid();
  }

  public static void closeSafely(SharedReference ref) {
    if (ref != null) {
      ref.close();
    }
  }

  public synchronized boolean isValid() {
    return !closed;
  }

  public synchronized void close() {
    if (!closed) {
      closed = true;
      releaser.run();
    }
  }
}
