// Stands in for Media3's HLS playlist parser factory and parser (renamed): parsers for multivariant
// and media playlists.
package app.playlist

import app.loading.EventBuilder

/** The multivariant playlist a media playlist belongs to (DEFAULT: none known yet). */
class PlaylistSource {
    companion object {
        @JvmField
        val DEFAULT = PlaylistSource()
    }
}

/** The previous media playlist, for delta updates. */
class ParserConfig

class AppContext(@JvmField val source: PlaylistSource, @JvmField val config: ParserConfig?) : EventBuilder

interface PlaylistParserFactory {
    fun createPlaylistParser(): EventBuilder

    fun createParser(source: PlaylistSource, config: ParserConfig): EventBuilder
}
