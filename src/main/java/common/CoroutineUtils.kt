package common

import com.ixsafen.blazesdk.shared.models.BlazeEntryPointTriggerSource

object CoroutineUtils {
    /** The trigger source JS names, matched to the constant name without regard to case; null if none matches. */
    fun toTriggerSource(value: String): BlazeEntryPointTriggerSource? =
        BlazeEntryPointTriggerSource.values().firstOrNull { it.name.equals(value, ignoreCase = true) }
}
