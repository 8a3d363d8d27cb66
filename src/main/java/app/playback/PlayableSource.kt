package app.playback

import app.captions.ClosedCaption

/** Content a player page plays, with the captions tracks it offers. */
interface PlayableSource {
    val closedCaptions: List<ClosedCaption>?
}
