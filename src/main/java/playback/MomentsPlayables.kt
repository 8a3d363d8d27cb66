package playback

import playables.PlayableContent

/** A player page, under the name the player pages import it by. */
typealias Playable = playables.Playable

typealias AvailabilityState = app.stories.model.AvailabilityState

/** A page's playable source as its captions read it: whether it has captions and whether they show. */
class PlayableSource(private val availability: AvailabilityState) {
    fun availability(): AvailabilityState = availability

    fun hasCaptions(): Boolean = availability != AvailabilityState.UNAVAILABLE
}

/** Finds the source a page plays: a video page's video; an ad page has none. */
object PlayableSourceResolver {
    fun resolve(playable: Playable): PlayableSource? = (playable.content as? PlayableContent.Video)?.let {
        PlayableSource(if (it.video.captionsUrl != null) AvailabilityState.AVAILABLE_ON else AvailabilityState.UNAVAILABLE)
    }
}
