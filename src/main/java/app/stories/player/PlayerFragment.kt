package app.stories.player

/** The stories player screen under the name its result listener uses. */
typealias PlayerFragment = StoriesFragment
