/*
 * Emits every given caption, wrapped as an available option, through the presenter's flow.
 */
package playback

import com.ixsafen.blazesdk.closed_captions.models.ui.ClosedCaptionsUiModel

private suspend fun mapCaptions(captions: List<ClosedCaptionsUiModel>, presenter: CaptionsPresenter) {
    presenter.flow.emit(captions.map { CaptionsOption.Available(it) })
}
