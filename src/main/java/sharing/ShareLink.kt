package sharing

import playables.Playable
import playables.PlayableContent

/** The link shared for an item; empty when the item has none. */
fun buildShareLink(playable: Playable): String =
    (playable.content as? PlayableContent.Video)?.video?.shareUrl.orEmpty()
