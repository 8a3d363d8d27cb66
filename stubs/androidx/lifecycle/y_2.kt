// Stands in for AndroidX's renamed lifecycle owner and lifecycle observer types.
package androidx.lifecycle

typealias y_2 = LifecycleOwner

typealias e_2 = LifecycleObserver
