/*
 * Wraps the source delegate as a three-argument function: each call forwards the player type,
 * nullable string and custom action button parameters, in that order, to
 * onTriggerCustomActionButton and returns nothing.
 */
package app.playback

import com.ixsafen.blazesdk.delegates.BlazePlayerSourceDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams

import kotlin.jvm.functions.Function3

class SourceCustomActionReference(
    private val delegate: BlazePlayerSourceDelegate,
) : Function3<BlazePlayerType, String?, BlazePlayerCustomActionButtonParams, Unit> {
    override fun invoke(
        p1: BlazePlayerType,
        p2: String?,
        p3: BlazePlayerCustomActionButtonParams,
    ) {
        delegate.onTriggerCustomActionButton(p1, p2, p3)
    }
}
