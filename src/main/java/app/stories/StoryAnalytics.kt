package app.stories

import app.stories.model.StoryContent
import com.ixsafen.blazesdk.analytics.enums.GestureType
import com.ixsafen.blazesdk.analytics.enums.PlaybackActionMethod

/** What an analytics event of the stories player says about the page it happened on. */
data class StoryPlayerProps(
    val storyId: String?,
    val pageId: String?,
    val interactionId: String? = null,
    val adId: String? = null,
    val gesture: GestureType? = null,
    val playbackActionMethod: PlaybackActionMethod? = null,
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "story_id" to storyId,
        "page_id" to pageId,
        "interaction_id" to interactionId,
        "ad_id" to adId,
        "gesture_type" to gesture?.name?.lowercase(),
        "playback_action_method" to playbackActionMethod?.name?.lowercase(),
    ).filterValues { it != null }
}

fun StoriesViewModel.createStoryPlayerProps(
    content: StoryContent.Story,
    gesture: GestureType? = null,
    playbackActionMethod: PlaybackActionMethod? = null,
) = StoryPlayerProps(content.story.id, content.data.id, gesture = gesture, playbackActionMethod = playbackActionMethod)

/** Props of an interaction event, for a story page or an interaction page. */
fun StoriesViewModel.createStoryPlayerInteractionProps(content: StoryContent, playbackActionMethod: PlaybackActionMethod? = null): StoryPlayerProps {
    val (story, data) = when (content) {
        is StoryContent.Story -> content.story to content.data
        is StoryContent.Interaction -> content.story to content.data
        else -> return StoryPlayerProps(null, null, playbackActionMethod = playbackActionMethod)
    }
    return StoryPlayerProps(story.id, data.id, data.interaction?.id, playbackActionMethod = playbackActionMethod)
}

fun StoriesViewModel.createStoryPlayerAdProps(
    content: StoryContent.AdCompleted,
    gesture: GestureType? = null,
    playbackActionMethod: PlaybackActionMethod? = null,
) = StoryPlayerProps(null, null, adId = content.adId, gesture = gesture, playbackActionMethod = playbackActionMethod)

/** An interaction event of the page shown. */
fun StoriesViewModel.trackEvent(action: com.ixsafen.blazesdk.analytics.enums.EventActionName, props: StoryPlayerProps) =
    trackStoryInteractionEvent(action, props)

/** The playback state of the ad page being shown, as the ad session sees it. */
class StoryAdController {
    var isPaused = false
        private set
    var clicks = 0
        private set

    fun onPlaybackPaused() {
        isPaused = true
    }

    fun onPlaybackResumed() {
        isPaused = false
    }

    fun onClicked() {
        clicks++
    }
}
