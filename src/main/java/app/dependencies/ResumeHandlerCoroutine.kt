package app.dependencies

/**
 * Coroutine helper that collects the [ProcessLifecycleObserver.appEvents] stream
 * with a [PingCallback] built from the given [ResumePauseHandler].
 *
 * @param handler A [ResumePauseHandler] containing the coroutine scope and callbacks for resume or pause.
 */

internal class ResumeHandlerCoroutine(
    private val handler: ResumePauseHandler
) {
    /**
     * appEvents is a SharedFlow, so this collect never completes normally. It ends only on
     * cancellation.
     */
    suspend fun run() {
        return ProcessLifecycleObserver.appEvents.collect(PingCallback(handler))
    }
}
