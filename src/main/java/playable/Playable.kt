package playable

import playables.PlayableContent

/** A player page item, as the controls read it. */
typealias Playable = playables.Playable

/** Videos take the user's input; ads do not. */
val Playable.isInteractive: Boolean get() = content is PlayableContent.Video

/** The video's title; ads have none. */
val Playable.title: String? get() = (content as? PlayableContent.Video)?.video?.title

/** Finds what an item can be shared by. */
object PlayableSourceResolver {
    /** The item's share link, or null when it has none. */
    fun resolve(playable: Playable): String? = (playable.content as? PlayableContent.Video)?.video?.shareUrl
}
