package config

/** How the SDK builds a player: for playback ([Mode.NORMAL], through the video caches) or for prefetching, and whether it loops. */
class PlayerConfig(val mode: Mode = Mode.NORMAL, val isLooping: Boolean = false) {
    enum class Mode { NORMAL, PREFETCH }
}
