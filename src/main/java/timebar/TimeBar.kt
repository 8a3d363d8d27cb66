package timebar

/** Media3's time bar and its scrub listener, under the names the moments seek bar listener imports. */
typealias TimeBar = androidx.media3.ui.TimeBar

typealias TimeBarScrubListener = androidx.media3.ui.TimeBar.OnScrubListener
