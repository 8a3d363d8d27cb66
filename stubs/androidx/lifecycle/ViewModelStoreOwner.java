// Stands in for AndroidX Lifecycle ViewModel's ViewModelStoreOwner (an AAR): what owns the view
// models of a screen. Callers here only pass it on.
package androidx.lifecycle;

public interface ViewModelStoreOwner {
}
