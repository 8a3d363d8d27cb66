// Stands in for AndroidX lifecycle-viewmodel's ViewModel and viewModelScope (AAR-only).
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class ViewModel {
    internal val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }

    /** Called once when the view model is cleared. */
    protected open fun onCleared() {
    }

    /** Cancels the view model's coroutines, then lets it release what it holds. */
    fun clear() {
        scope.cancel()
        onCleared()
    }
}

/** Coroutines that live as long as the view model. */
val ViewModel.viewModelScope: CoroutineScope
    get() = scope
