package app.stories.viewmodel

/** How the stories pager should move when a page asks to leave its story. */
enum class NavigationAction { NAV_TO_PREVIOUS, NO_NAV, NAV_TO_NEXT }
