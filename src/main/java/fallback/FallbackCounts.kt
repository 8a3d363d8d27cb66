package fallback

/** How many tracks there are and how many of them are already excluded. */
class FallbackCounts(@JvmField val trackCount: Int, @JvmField val excludedTrackCount: Int)
