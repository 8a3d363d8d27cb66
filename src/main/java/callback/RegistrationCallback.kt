package callback

import com.lorririo.modules.PushNotification
import com.neolane.android.v1.NeolaneException
import logging.ErrorReporter
import push.neolane.NeolaneCallback
import java.io.IOException

/**
 * Outcome of one Neolane registration of a device token for a user key: a failure is reported
 * and registration is tried again, within the module's budget of tries.
 */
class RegistrationCallback(
    @JvmField val module: PushNotification,
    @JvmField val token: String,
    @JvmField val userKey: String,
) : NeolaneCallback {
    override fun onComplete(str: String?, obj: Any?) {
        ErrorReporter.tag("Push Notification").info("Neolane registration done, userKey = $userKey")
    }

    override fun onIOException(iOException: IOException, obj: Any?) = failed(iOException)

    override fun onNeolaneException(neolaneException: NeolaneException, obj: Any?) = failed(neolaneException)

    private fun failed(error: Exception) {
        module.neolaneRegFailure(error.toString(), token, userKey)
        module.tryReg()
    }
}
