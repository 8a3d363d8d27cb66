// Stands in for AndroidX Lifecycle's MutableLiveData as a second renamed class (i0_2) of that build.
package androidx.lifecycle;

public class i0_2<T> extends J_2<T> {}
