package app.playback

import app.result.ApiResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred

internal class ContainerLoadJob(
    private val gate: CompletableDeferred<Unit>,
    private val inFlight: AtomicBoolean,
    private val loader: ContainerLoader,
    private val containerId: String,
    private val onResult: suspend () -> ApiResult
) {
    /**
     * Clears the in-flight flag only after gate.await() returns, so the reload can claim it.
     */
    suspend operator fun invoke(): Any {
        gate.await()
        inFlight.set(false)
        return loader.loadContainer(containerId, onResult)
    }
}
