// Stands in for Media3's player state update (renamed): the playback info it carries, with its settings.
package app.playback

import app.graphics.PlaybackSettings

class PlaybackUpdate(@JvmField val info: Info) {
    class Info(@JvmField val settings: PlaybackSettings)
}
