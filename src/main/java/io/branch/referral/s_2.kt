package io.branch.referral

import com.facebook.react.bridge.ReadableMap

/**
 * The player's source as React Native passes it: the source map [b] (kind [a] 29) and the values
 * the player reads from it; each is null when the map lacks the key.
 */
class s_2(@JvmField val b: Any?, @JvmField val a: Int) {
    constructor(a: Int) : this(null, a)

    private fun value(key: String): String? =
        (b as? ReadableMap)?.takeIf { it.hasKey(key) }?.getString(key)

    /** The video's Brightcove id, also used as its id in player events. */
    fun m(): String? = value("brightcoveId")

    /** The stream URL played directly. */
    fun n(): String? = value("url")

    /** The VMAP URL the SSAI plugin processes. */
    fun o(): String? = value("vmap")
}
