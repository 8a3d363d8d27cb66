/*
 * Holds one story page as an immutable record of its timing, skip rule, thumbnail, base layer,
 * interaction and captions. Only isRead is a var, so read state can change on a shared instance.
 * Through PlayableSource it exposes closedCaptions as an override.
 */
package app.stories

import app.captions.ClosedCaption
import app.layers.BaseLayer
import app.layers.ThumbnailItem
import app.playback.PlayableSource
import com.ixsafen.blazesdk.features.shared.models.ui_shared.g_2
import com.ixsafen.blazesdk.interactions.models.ui.InteractionModel
import java.util.Date

data class PageModel(
    val id: String,
    val duration: Double,
    val isSkippable: Boolean,
    val thumbnail: ThumbnailItem,
    val cta: g_2,
    val updateTime: Date?,
    val baseLayer: BaseLayer,
    var isRead: Boolean?,
    val pageType: String,
    val index: Int,
    val createTime: Date?,
    val interaction: InteractionModel?,
    val ignoreReadStatusForStory: Boolean,
    override val closedCaptions: List<ClosedCaption>?,
    val parentStoryId: String?,
    val extraInfo: Map<String, String>
) : PlayableSource
