package app.dependencies

import app.state.SdkInitializer

/**
 * Coroutine helper that runs the SDK initialization when the process is created.
 */
internal class SdkInitCoroutine {
    /**
     * Runs inside createJob, so onDestroy can cancel it.
     */
    suspend fun run() {
        SdkInitializer.initialize()
    }
}
