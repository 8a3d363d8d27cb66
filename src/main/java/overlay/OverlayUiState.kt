package overlay

/** What the player overlay shows. */
data class OverlayUiState(
    val isOverlayVisible: Boolean,
    val isCtaVisible: Boolean,
    val isSeekBarVisible: Boolean,
    val isLastVideoCompleted: Boolean
)
