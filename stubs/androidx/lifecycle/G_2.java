// Stands in for AndroidX Lifecycle's LiveData (renamed G_2): a value set on the main thread (j), with
// values posted from other threads parked in f under lock a until the posted task applies them.
package androidx.lifecycle;

public class G_2<T> {
  public static final Object k = new Object();
  public final Object a = new Object();
  public volatile Object f = k;
  private Object value = k;
  public int version;

  /** setValue */
  public void j(T newValue) {
    version++;
    value = newValue;
  }

  /** removeObserver: this stand-in keeps no observers, so there is none to remove */
  public void i(K_2 observer) {
  }

  /** getValue: null until a value is set */
  @SuppressWarnings("unchecked")
  public T d() {
    return value == k ? null : (T) value;
  }
}
