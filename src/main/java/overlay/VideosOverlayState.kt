package overlay

/** The overlay state the videos player view model publishes, under the names the page code reads it. */
typealias VideosOverlayState = OverlayUiState
typealias VideosOverlayVisibilityState = OverlayUiState
