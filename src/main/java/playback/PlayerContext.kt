package playback

/** The content adapter whose seeks PlayerAdapter.fireSeekEnd reports. */
typealias PlayerContext = playeradapter.BaseAdapter
