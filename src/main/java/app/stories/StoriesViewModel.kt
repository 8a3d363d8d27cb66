package app.stories

import androidx.lifecycle.ViewModel
import app.stories.player.BlockState
import app.stories.player.DragState
import com.ixsafen.blazesdk.players.models.DismissTrigger
import com.ixsafen.blazesdk.players.models.NavigationTrigger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * State of one stories player: which page shows and how it was reached, what the user drags, whether
 * playback may run and whether touches are blocked.
 */
class StoriesViewModel : ViewModel() {
    var dragState: DragState = DragState.IDLE

    /** The furthest page the user reached, dragging included. */
    var furthestPage: Int = 0

    /** The page shown last and what moved the pager to it; -1 before the first page shows. */
    var shownPage: Int = -1
        private set
    var shownTrigger: NavigationTrigger? = null
        private set

    /** Why the player left the stories, once it did. */
    var leaveTrigger: NavigationTrigger? = null
    var dismissTrigger: DismissTrigger? = null

    private val _playbackActive = MutableStateFlow(true)
    val playbackActive: StateFlow<Boolean> = _playbackActive

    private val _sheetSettled = MutableStateFlow(true)
    val sheetSettled: StateFlow<Boolean> = _sheetSettled

    val blockStates = MutableStateFlow(BlockState.Unblocked)

    fun setPlaybackActive(value: Boolean) {
        _playbackActive.value = value
    }

    fun setSheetSettled(value: Boolean) {
        _sheetSettled.value = value
    }

    fun onPageShown(position: Int, trigger: NavigationTrigger) {
        shownPage = position
        shownTrigger = trigger
        _playbackActive.value = true
    }
}
