package app.playback

import blaze.videos.entrypoint.ErrorLogger
import app.result.ApiResult
import app.error.ApiSuccess
import app.error.RemoteError
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ExceptionErrorResultBuilder
import com.ixsafen.blazesdk.shared.results.RemoteErrorResultBuilder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope

/**
 * Lets one caller per containerId run load at a time; the others go through ContainerLoadJob.
 */
internal class ContainerLoader {
    private val inFlightFlags = ConcurrentHashMap<String, AtomicBoolean>()
    private val pendingGates = ConcurrentHashMap<String, CompletableDeferred<Unit>>()

    suspend fun loadContainer(
        containerId: String,
        load: suspend () -> ApiResult
    ): Any {
        try {
            val inFlight = inFlightFlags.computeIfAbsent(containerId) { AtomicBoolean(false) }
            val gate = pendingGates.computeIfAbsent(containerId) { CompletableDeferred<Unit>() }

            // Only the caller that flips the flag from false to true runs load.
            if (inFlight.compareAndSet(false, true)) {
                // Signalled before the result is inspected, also when load throws. The gate is
                // retired and the flag cleared first, so a later call loads under a fresh gate.
                val result = try { load.invoke() } finally {
                    pendingGates.remove(containerId, gate)
                    inFlight.set(false)
                    gate.complete(Unit)
                }

                // Results other than ApiSuccess or RemoteError fall through to the reload below.
                when (result) {
                    is ApiSuccess -> return BlazeResult.Success(result.data)
                    is RemoteError -> {
                        return RemoteErrorResultBuilder().apply {
                            message = result.message
                            setMetadata(mapOf("containerId" to containerId))
                            cause(result.cause)
                        }.also { ErrorLogger.log(it) }.build()
                    }
                    else -> Unit
                }
            }

            // Wait until the gate is signalled, then load again.
            return coroutineScope {
                ContainerLoadJob(gate, inFlight, this@ContainerLoader, containerId, load).invoke()
            }
        } catch (throwable: Throwable) {
            // Clears the flag so later calls can run load again; the failure returns as an error
            // result, not a throw, unless the call was cancelled.
            inFlightFlags.computeIfAbsent(containerId) { AtomicBoolean(false) }.set(false)
            if (throwable is CancellationException) throw throwable
            BlazeSDK.globalThrowableCatcher.invoke(throwable, null)
            return ExceptionErrorResultBuilder().apply {
                setMetadata(mapOf("containerId" to containerId))
            }.build()
        }
    }
}
