package util

import playables.Playable

/** Lookups over the pages a player holds. */
object CacheHolder {
    /** Where the page with [id] stands in [pages], or null when none has it. */
    @JvmStatic
    fun indexOfId(pages: List<Playable>, id: String?): Int? = pages.indexOfFirst { it.id == id }.takeIf { it >= 0 }
}
