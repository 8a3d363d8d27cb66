package app.state

import app.dependencies.DependencyInitializer
import com.ixsafen.blazesdk.shared.BlazeSDK

/**
 * Runs when the process is created: waits until the SDK is given its settings (ready), sets up the
 * session and ping, then releases the API calls waiting on finished.
 */
object SdkInitializer {
    suspend fun initialize() {
        DependencyInitializer.ready.join()
        try {
            DependencyInitializer.initializeDependencies(BlazeSDK.externalUserId)
        } finally {
            DependencyInitializer.finished.complete()
        }
    }
}
