package playback

/** Which way to move between pages. */
enum class NavDirection { PREV, NEXT }
