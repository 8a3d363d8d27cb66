package app.videos

/** The SDK's videos store under the name its process start observes: the videos of each entry. */
typealias VideosRepositoryImpl = mediacache.RealMediaCache
