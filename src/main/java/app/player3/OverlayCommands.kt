package app.player3

/** Hides the overlay. */
internal object HideOverlay : VideoPlayerViewModel.OverlayCommand()

/** Hides overlay and CTA once the seek-bar timeout has passed. */
internal object DelayedOverlayUpdate : VideoPlayerViewModel.OverlayCommand()
