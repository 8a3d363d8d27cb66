package com.ixsafen.blazesdk.features.videos.models.ui

/** Runs [single] for a player showing the chosen videos, [autoPlay] for one playing them in a row, with the model. */
fun VideosUiModel.observe(single: (VideosUiModel) -> Unit, autoPlay: (VideosUiModel) -> Unit) =
    whenPlayMode({ single(this) }, { autoPlay(this) })

/** The same choice for blocks that need no model. */
fun VideosUiModel.observeContent(single: () -> Unit, autoPlay: () -> Unit) = whenPlayMode(single, autoPlay)

/**
 * Picks the controls block: [single] for the chosen-videos player, and for auto play one per viewing
 * mode, or [inTransition] while the viewing mode changes.
 */
fun VideosUiModel.observeControls(
    single: () -> Unit,
    fullScreen: () -> Unit,
    inContainer: () -> Unit,
    minimized: () -> Unit,
    inTransition: () -> Unit,
) = when {
    this !is VideosUiModel.AutoPlay -> single()
    isInViewingModeTransition() -> inTransition()
    else -> whenVideosMode(fullScreen, inContainer, minimized)
}

/** A model whose style has a CTA look can show a page's CTA. */
fun VideosUiModel.isValid(): Boolean = playerStyle()?.cta != null
