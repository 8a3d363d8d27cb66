/*
 * Helpers that turn an Advert into the property map sent with ad events. They prefer ids from the
 * deepest wrapper in the advert's lineage over the advert's own.
 */
package com.lorririo.modules.video.VideoView

import com.velnodex.android.hls.analytic.advert.Advert
import com.velnodex.android.hls.analytic.advert.AdvertWrapper

/**
 * Follows child links to the last wrapper in the chain. Returns null when the advert has no
 * lineage.
 */
fun getFinalWrapper(advert : Advert): AdvertWrapper? {
    var wrapper  = advert.advertLineage
    while (wrapper?.child != null) {
        wrapper = wrapper.child
    }
    return wrapper
}

fun getAdId(advert: Advert) : String {
    val wrapper = getFinalWrapper(advert)
    // Falls back to the advert's own identifier when there is no wrapper, or when the deepest
    // wrapper has no identifier.
    return wrapper?.identifier ?: advert.identifier
}

fun getCreativeId(advert: Advert) : String? {
    val wrapper = getFinalWrapper(advert)
    return wrapper?.creativeIdentifier ?: advert.linearCreative.id
}

// Creative extension carrying the wrapper chain's ad and creative ids
fun getCreatives(advert: Advert) : ArrayList<Map<String, Any>> {
    val creativeId = getCreativeId(advert)
    // A missing creative id is sent as an empty string.
    return  arrayListOf (
        mapOf(
            "tag" to "CreativeExtension",
            "content" to listOf(mapOf(
                "tag" to "WrapperChain",
                "attributes" to mapOf(
                    "ad_id" to getAdId(advert),
                    "creative_id" to (creativeId ?: "")
                )
            ))
        ))
}

fun getDurationInSecs(advert: Advert) : Double {
    // getDuration is in milliseconds, so 15000 becomes 15.0 seconds.
    val duration = advert.getDuration().toDouble()
    return duration / 1000
}

fun getProperties(advert: Advert) : Map<String, Any> {
    val props = hashMapOf<String, Any>(
        "duration" to getDurationInSecs(advert),
        "props" to mapOf<String, Any>("creatives" to getCreatives(advert))
    )

    // clickThroughURL is added only when the creative, its clicks and the URL are all present.
    advert.linearCreative?.videoClicks?.clickThroughUrl?.let {
        props["clickThroughURL"] = it
    }

    return props
}
