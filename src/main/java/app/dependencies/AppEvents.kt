package app.dependencies

import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.ConcurrentLinkedQueue

/** App-level events sent on [ProcessLifecycleObserver.appEvents]. */
enum class AppEventKind { APP_RESUME, APP_PAUSE }

/** Forwards each app event to the matching callback of [handler]. */
internal class PingCallback(private val handler: ResumePauseHandler) : FlowCollector<AppEventKind> {
    override suspend fun emit(value: AppEventKind) {
        when (value) {
            AppEventKind.APP_RESUME -> handler.onResume()
            AppEventKind.APP_PAUSE -> handler.onPause()
        }
    }
}

/** Work queued while the app is in the background, run once on the next resume. */
internal object ResumeActions {
    val actions = ActionQueue()

    class ActionQueue {
        private val queue = ConcurrentLinkedQueue<suspend () -> Unit>()

        fun add(action: suspend () -> Unit) {
            queue.add(action)
        }

        suspend fun runAll() {
            while (true) {
                val action = queue.poll() ?: return
                action()
            }
        }
    }
}
