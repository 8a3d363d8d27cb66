package analytics

import com.lorririo.modules.tracking.providers.Trackable
import logging.ErrorReporter

/** The Tracking module's tracker keys: the providers' enum under the name the module uses. */
typealias RawValueEnum = com.lorririo.modules.tracking.providers.Tracker

fun com.lorririo.modules.tracking.providers.Tracker.Companion.fromRawValue(rawValue: String): RawValueEnum? = init(rawValue)

/**
 * Makes the module's tracker from the JS params. A provider that throws while it is made is
 * reported and gives a tracker without a handle, which the module does not keep.
 */
val RawValueEnum.factory: (HashMap<String, Any>) -> Tracker
    get() = { params ->
        val handle: Trackable? = try {
            trackable(HashMap<String, Any?>(params))
        } catch (e: Exception) {
            ErrorReporter.tag("Tracking").error(e)
            null
        }
        Tracker(handle)
    }
