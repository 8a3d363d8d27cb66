package enums

/** What a CDN header rule captures, by the rule's kind 1..5. */
enum class HeaderTypes {
    HOST, TYPE, HOST_AND_TYPE, TYPE_AND_HOST, NAME;

    companion object {
        /** The ordinal of the capture for a rule kind; kinds outside 1..5 throw. */
        @JvmStatic
        fun ordinal(kind: Int): Int = entries[kind - 1].ordinal
    }
}
