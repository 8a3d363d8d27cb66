package app.stories.player

/** The listener role a story page holder reports to; the stories fragment takes it on. */
typealias StoriesPlayerBase = ad.session.StoriesPlayerBase
