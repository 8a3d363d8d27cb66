// Stands in for AndroidX Lifecycle's MutableLiveData (renamed J_2): setValue (j) made public, and postValue
// (k), which parks the value under the lock and applies it on the main thread; posts made before it is
// applied leave only the last value.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

public class J_2<T> extends G_2<T> {
  @Override
  public void j(T newValue) {
    super.j(newValue);
  }

  /** postValue */
  @SuppressWarnings("unchecked")
  public void k(T newValue) {
    boolean post;
    synchronized (a) {
      post = f == G_2.k;
      f = newValue;
    }
    if (!post) return;
    new Handler(Looper.getMainLooper()).post(() -> {
      Object pending;
      synchronized (a) {
        pending = f;
        f = G_2.k;
      }
      j((T) pending);
    });
  }
}
