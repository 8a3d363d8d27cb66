// Stands in for AndroidX Lifecycle's Observer (renamed K_2) as the renamed LiveData (G_2) takes it.
package androidx.lifecycle;

public interface K_2 {
    void a(Object value);
}
