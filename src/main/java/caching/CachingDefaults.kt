package caching

import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel

/** The caching level React Native chose at init, kept for the players and widgets it opens. */
object CachingDefaults {
    @Volatile
    @JvmStatic
    var cachingLevel: BlazeCachingLevel = BlazeCachingLevel.DEFAULT
}
