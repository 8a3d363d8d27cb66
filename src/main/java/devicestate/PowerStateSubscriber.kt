package devicestate

import android.util.Log

/**
 * One device-state tracker: [trackerType] 0 charging, 1 battery not low, else storage not low. The
 * state is null until the first broadcast; listeners hear each change.
 */
class PowerStateSubscriber(val trackerType: Int) {
    var state: Boolean? = null
        private set
    val listeners = mutableListOf<(Boolean) -> Unit>()

    fun setState(value: Boolean) {
        if (state == value) return
        state = value
        Log.d(TAG, "state $trackerType = $value")
        listeners.forEach { it(value) }
    }

    private companion object {
        const val TAG = "PowerStateSubscriber"
    }
}

object PowerLogTags {
    const val TAG = "BatteryChrgTracker"
}

object BatteryLogTags {
    const val TAG = "BatteryNotLowTracker"
}

object StorageLogTags {
    const val TAG = "StorageNotLowTracker"
}
