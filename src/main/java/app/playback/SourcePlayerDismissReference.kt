/*
 * Adapts the source delegate to a two-argument function; each call passes the player type and
 * nullable string straight to onPlayerDidDismiss and returns nothing.
 */
package app.playback

import com.ixsafen.blazesdk.delegates.BlazePlayerSourceDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType

import kotlin.jvm.functions.Function2

class SourcePlayerDismissReference(
    private val delegate: BlazePlayerSourceDelegate,
) : Function2<BlazePlayerType, String?, Unit> {
    override fun invoke(
        p1: BlazePlayerType,
        p2: String?,
    ) {
        delegate.onPlayerDidDismiss(p1, p2)
    }
}
