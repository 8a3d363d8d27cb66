package binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.DefaultTimeBar
import app.blaze.moments.CaptionsWebView
import com.ixsafen.blazesdk.R

/** View binding of one moments page (layout moments_player). */
class MomentsPlayerBinding private constructor(@JvmField val root: ConstraintLayout) {
    @JvmField val layoutElements: ConstraintLayout = root
    @JvmField val blazePreviewImage: ImageView = root.requireViewById(R.id.blaze_preview_image)
    @JvmField val blazePlayerContainer: FrameLayout = root.requireViewById(R.id.blaze_player_container)
    @JvmField val blazeMomentsCaptions: CaptionsWebView = root.requireViewById(R.id.blaze_moments_captions)
    @JvmField val blazeMomentsInteraction: View = root.requireViewById(R.id.blaze_moments_interaction)
    @JvmField val blazeMomentsProgressbar: ProgressBar = root.requireViewById(R.id.blaze_moments_progressbar)
    @JvmField val blazeMomentsPlayPause: ImageView = root.requireViewById(R.id.blaze_moments_play_pause)
    @JvmField val blazeMomentsSeekBar: DefaultTimeBar = root.requireViewById(R.id.blaze_moments_seek_bar)

    companion object {
        @JvmStatic
        fun bind(view: View): MomentsPlayerBinding = MomentsPlayerBinding(view as ConstraintLayout)
    }
}
