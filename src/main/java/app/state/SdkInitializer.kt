package app.state

import app.dependencies.DependencyInitializer
import app.error.ApiSuccess
import app.session.SessionService
import com.ixsafen.blazesdk.shared.BlazeSDK

/**
 * Runs when the process is created: waits until the SDK is given its settings (ready), sets up the
 * session and ping, makes the session set up the one the calls and players use, then releases the
 * API calls waiting on finished.
 */
object SdkInitializer {
    suspend fun initialize() {
        DependencyInitializer.ready.join()
        try {
            val (session) = DependencyInitializer.initializeDependencies(BlazeSDK.externalUserId)
            if (session is ApiSuccess) SessionService.useSaved()
        } finally {
            DependencyInitializer.finished.complete()
        }
    }
}
