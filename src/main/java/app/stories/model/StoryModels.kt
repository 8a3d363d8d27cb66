package app.stories.model

import app.stories.PageModel
import com.ixsafen.blazesdk.ads.models.ui.BlazeBannerAdInfo
import com.ixsafen.blazesdk.interactions.models.ui.InteractionModel
import playables.PlayableCta

/**
 * One page of the stories player: a story page or an ad. [index] is the page's place within its
 * story (null for a page that takes no progress segment); [order] sorts pages of a group.
 */
data class Playable(
    val id: String,
    val content: StoryContent,
    val index: Int? = null,
    val cta: PlayableCta? = null,
    val preview: Preview = NoPreview,
    val title: String? = null,
    val lastUpdate: String? = null,
    val isLive: Boolean = false,
    val availability: AvailabilityState = AvailabilityState.AVAILABLE_ON,
    val captionsUrl: String? = null,
    var captionsState: AvailabilityState = AvailabilityState.AVAILABLE_OFF,
    val shareUrl: String? = null,
    val order: Int = 0,
    /** Whether the page's media is ready, so the user may move on from it. */
    val isReady: Boolean = true,
    /** Whether the page keeps the pager from moving by itself while it is shown. */
    val isLocked: Boolean = false,
) {
    fun interactionModel(): InteractionModel? = when (content) {
        is StoryContent.Story -> content.data.interaction
        is StoryContent.Interaction -> content.data.interaction
        else -> null
    }

    /** The image shown before the page's video covers it. */
    sealed interface Preview {
        data class Url(val url: String) : Preview

        /** A preview the player's own view stands in for, with the image shown meanwhile. */
        data class Ref(val imageUrl: String?) : Preview {
            fun url(): String? = imageUrl
        }
    }
}

object NoPreview : Playable.Preview

/** The story a page belongs to. */
data class StoryRef(val id: String, val title: String? = null)

sealed class StoryContent {
    data class Story(val story: StoryRef, val data: PageModel) : StoryContent()

    /** An interaction page: a story page whose content is an interactive overlay. */
    data class Interaction(val story: StoryRef, val data: PageModel) : StoryContent()

    data class AdLoaded(val adId: String) : StoryContent()

    data class AdCompleted(val adId: String) : StoryContent()

    data class Banner(val adId: String) : StoryContent()
}

/** One story of the pager: its pages in order. */
data class PlaylistItem(
    val id: String,
    var playables: List<Playable>,
    val order: Int = 0,
    val bannerAdInfo: BlazeBannerAdInfo? = null,
) {
    val items: List<Playable> get() = playables
}

/** Whether captions (or another toggle) exist and are switched on. */
enum class AvailabilityState {
    AVAILABLE_ON,
    AVAILABLE_OFF,
    UNAVAILABLE,
}

/** The captions of a page and whether they show. */
class Captions(val url: String, private val state: AvailabilityState) {
    fun isAvailable(): Boolean = state != AvailabilityState.UNAVAILABLE

    fun status(): AvailabilityState = state
}

/** Captions of a page that has any; shown when the page is available with captions on. */
fun captionsOf(playable: Playable): Captions? =
    playable.captionsUrl?.let { Captions(it, playable.captionsState) }

/** The link a page is shared with, for pages that can be shared. */
fun shareData(playable: Playable): String? = playable.shareUrl

/** A story as the ad request's content info describes it. */
fun PlaylistItem.toMap(): Map<String, String> = mapOf(
    "story_id" to id,
    "page_ids" to playables.joinToString(",") { it.id },
)
