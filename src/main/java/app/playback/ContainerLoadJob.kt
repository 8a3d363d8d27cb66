package app.playback

import Md.i_2
import app.result.ApiResult
import java.util.concurrent.atomic.AtomicBoolean

internal class ContainerLoadJob(
    private val gate: i_2,
    private val inFlight: AtomicBoolean,
    private val loader: ContainerLoader,
    private val containerId: String,
    private val onResult: suspend () -> ApiResult
) {
    /**
     * Clears the in-flight flag only after gate.k() returns, so the reload can claim it.
     */
    suspend operator fun invoke(): Any {
        gate.k()
        inFlight.set(false)
        return loader.loadContainer(containerId, onResult)
    }
}
