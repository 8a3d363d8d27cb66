/*
 * Wraps the source delegate as a four-argument function for CTA triggers; it forwards player type,
 * nullable string, action type and string to onTriggerCTA and returns the delegate's Boolean
 * unchanged.
 */
package app.playback

import com.ixsafen.blazesdk.delegates.BlazePlayerSourceDelegate
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType

import kotlin.jvm.functions.Function4

class SourceTriggerCtaReference(
    private val delegate: BlazePlayerSourceDelegate,
) : Function4<BlazePlayerType, String?, BlazeCTAActionType, String, Boolean> {
    override fun invoke(
        p1: BlazePlayerType,
        p2: String?,
        p3: BlazeCTAActionType,
        p4: String,
    ): Boolean = delegate.onTriggerCTA(p1, p2, p3, p4)
}
