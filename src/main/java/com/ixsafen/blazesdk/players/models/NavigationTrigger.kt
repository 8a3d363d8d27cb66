package com.ixsafen.blazesdk.players.models

/** What moved the stories player off a story: a skip tap, a swipe, or the last page ending. */
enum class NavigationTrigger {
    SKIP,
    SWIPE,
    STORIES_COMPLETED,
}
