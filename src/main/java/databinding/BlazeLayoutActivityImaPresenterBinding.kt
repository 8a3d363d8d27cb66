package databinding

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView

/** View binding of the IMA presenter screen (layout ima_player_a): the player view the ad plays in. */
class BlazeLayoutActivityImaPresenterBinding(@JvmField val root: ConstraintLayout, @JvmField val playerView: PlayerView) {
    /** The view group IMA shows its ad UI in: the player view's ad overlay. */
    val adContainer: ViewGroup get() = playerView.adViewGroup
}
