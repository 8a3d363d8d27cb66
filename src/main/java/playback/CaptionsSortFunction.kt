package playback

import com.ixsafen.blazesdk.closed_captions.models.ui.ClosedCaptionsUiModel

private suspend fun sortCaptions(
    currentCaption: ClosedCaptionsUiModel?,
    selectedCaption: ClosedCaptionsUiModel?,
    presenter: CaptionsPresenter,
    captions: List<CaptionsOption>
): List<CaptionsOption> {
    // Sorts a copy, so the passed list stays unchanged.
    return captions.toMutableList().apply {
        sortWith(CaptionsComparator())
        // The "off" option goes on top; a null [currentCaption] means the closed captions are turned off.
        add(0, CaptionsOption.Off(currentCaption == null))
        selectedCaption?.let { added ->
            val removed = removeIf(CaptionsFilter(added))
            val option = CaptionsOption.Selected(added, currentCaption == added, removed)
            // The selected caption is placed right below the "off" option.
            add(1, option)
        }
    }
}
