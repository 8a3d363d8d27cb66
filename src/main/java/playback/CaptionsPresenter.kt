package playback

import com.ixsafen.blazesdk.closed_captions.models.ui.ClosedCaptionsUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** The captions menu: the options it lists ([flow]) and where its captions come from. */
class CaptionsPresenter(val sourceProvider: SourceProvider<List<ClosedCaptionsUiModel>>) {
    val flow = MutableSharedFlow<List<CaptionsOption>>(replay = 1)
}

/** Values that can be followed as they change ([observe]) or read once ([resolve]). */
interface SourceProvider<T> {
    fun observe(): Flow<T>

    fun resolve(): Flow<T>
}

/** One entry of the captions menu. */
sealed class CaptionsOption {
    /** A caption track the user can pick. */
    data class Available(val caption: ClosedCaptionsUiModel) : CaptionsOption()
}
