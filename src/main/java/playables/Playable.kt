package playables

import ads.AdInfo
import ads.AdModel
import com.ixsafen.blazesdk.features.moments.models.ui.MomentModel

/**
 * One page of a player: a video or an ad. [index] is the item's place in the full list, ads
 * included; [adModel] marks an item that an ad slot is attached to.
 */
data class Playable(
    val id: String,
    val content: PlayableContent,
    val poster: Poster = NoPoster,
    val cta: PlayableCta? = null,
    val adInfo: AdInfo? = null,
    val fallbackAdInfo: AdInfo? = null,
    var adModel: AdModel? = null,
    var index: Int = 0,
    /** The moment a moments page shows. */
    val moment: MomentModel? = null,
) {
    /** Set once the player was asked to play this item. */
    var isPlayRequested: Boolean = false

    /** The image shown before playback starts. */
    sealed interface Poster {
        /** A poster whose address is resolved from a template and the size wanted. */
        data class Remote(val urlTemplate: String, val width: Int, val height: Int) : Poster {
            fun resolveUrl(): String = urlTemplate
                .replace("{width}", width.toString())
                .replace("{height}", height.toString())
        }

        data class Fixed(val url: String) : Poster
    }
}

object NoPoster : Playable.Poster

/**
 * The call-to-action button of an item. Story pages also give its colours, an attention animation,
 * and whether it opens by a swipe up on the page (with an up icon above the button).
 */
data class PlayableCta(
    val text: String?,
    val url: String?,
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val animation: app.cta.CtaAnimation? = null,
    val opensOnSwipeUp: Boolean = false,
) {
    /** A CTA is shown only with both a label and a target. */
    fun isValid(): Boolean = !text.isNullOrBlank() && !url.isNullOrBlank()
}
