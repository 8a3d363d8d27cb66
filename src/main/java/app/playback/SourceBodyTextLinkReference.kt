/*
 * Wraps the source delegate as a three-argument function that calls onTriggerPlayerBodyTextLink
 * with its arguments in order and hands the delegate's BlazeLinkActionHandleType straight back to
 * the caller.
 */
package app.playback

import com.ixsafen.blazesdk.delegates.BlazePlayerSourceDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType

import kotlin.jvm.functions.Function3

class SourceBodyTextLinkReference(
    private val delegate: BlazePlayerSourceDelegate,
) : Function3<BlazePlayerType, String?, String, BlazeLinkActionHandleType> {
    override fun invoke(
        p1: BlazePlayerType,
        p2: String?,
        p3: String,
    ): BlazeLinkActionHandleType = delegate.onTriggerPlayerBodyTextLink(p1, p2, p3)
}
