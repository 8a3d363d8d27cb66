package download

import cache.Cache

/** The SDK's disk caches of video bytes: whole videos, and the starts of videos that prefetching loads. */
object DownloadCaches {
    val videoDownloadCache = Cache("blaze_videos")
    val partialVideoDownloadCache = Cache("blaze_partial_videos")
}
