// Stands in for Media3's Assertions and SystemHandlerWrapper (renamed): a state check, and the handler of a player's
// internal thread with its pooled messages (here the main thread's, which no player thread reads).
package common

import android.os.Handler
import android.os.Looper
import android.os.Message

typealias Assertions = assertions.StateAssertions

class HandlerWrapper {
    val platformHandler = Handler(Looper.getMainLooper())

    class SystemMessage {
        var message: Message? = null

        fun sendToTarget() {
            message?.sendToTarget()
        }
    }

    companion object {
        fun obtainSystemMessage() = SystemMessage()
    }
}
