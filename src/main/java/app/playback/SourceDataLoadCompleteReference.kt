/*
 * Adapts the source delegate to a four-argument function for finished data loads, forwarding the
 * player type, nullable string, Int and BlazeResult unchanged to onDataLoadComplete.
 */
package app.playback

import com.ixsafen.blazesdk.delegates.BlazePlayerSourceDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import common.UnitValue

import kotlin.jvm.functions.Function4

class SourceDataLoadCompleteReference(
    private val delegate: BlazePlayerSourceDelegate,
) : Function4<BlazePlayerType, String?, Int, BlazeResult<UnitValue>, Unit> {
    override fun invoke(
        p1: BlazePlayerType,
        p2: String?,
        p3: Int,
        p4: BlazeResult<UnitValue>,
    ) {
        delegate.onDataLoadComplete(p1, p2, p3, p4)
    }
}
