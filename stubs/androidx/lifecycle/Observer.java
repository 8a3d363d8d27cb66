// Stands in for AndroidX Lifecycle's LiveData Observer (lifecycle-livedata-core, an AAR).
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
