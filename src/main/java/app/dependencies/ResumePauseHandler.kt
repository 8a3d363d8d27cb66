package app.dependencies

import kotlinx.coroutines.CoroutineScope

/**
 * Holds a coroutine scope together with resume and pause callbacks.
 */
internal class ResumePauseHandler(
    val coroutineScope: CoroutineScope,
    val onResume: () -> Unit,
    val onPause: () -> Unit,
)
