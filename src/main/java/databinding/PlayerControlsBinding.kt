/*
 * Looks up every view of one player page once, when bind wraps the root, and keeps each in a
 * field. The second names are computed getters returning those same fields, so code using either
 * name reaches the same view object.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ixsafen.blazesdk.custom_views.BlazeTextWithIconButton
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.DefaultTimeBar
import com.ixsafen.blazesdk.R

/**
 * View binding of one videos player page (layout player_controls): the player container, its
 * preview image and the controls above them. Some views are read under a second name.
 */
class PlayerControlsBinding private constructor(val root: ConstraintLayout) {
    /**
     * requireViewById throws IllegalArgumentException when the id is absent, so bind fails unless
     * the layout holds every listed id.
     */
    val playerContainer: FrameLayout = root.requireViewById<FrameLayout>(R.id.player_container)
    val blazePreviewImage: ImageView = root.requireViewById<ImageView>(R.id.blaze_preview_image)
    val shadowOverlay: View = root.requireViewById<View>(R.id.shadow_overlay)
    val fullAreaReplayButton: ImageView = root.requireViewById<ImageView>(R.id.full_area_replay_button)
    val blazeVideosProgressbar: ProgressBar = root.requireViewById<ProgressBar>(R.id.blaze_videos_progressbar)
    val blazeVideosPlayPause: ImageView = root.requireViewById<ImageView>(R.id.blaze_videos_play_pause)
    val blazeVideosControllerReplayButton: ImageView = root.requireViewById<ImageView>(R.id.blaze_videos_controller_replay_button)
    val skipPrevButton: ImageView = root.requireViewById<ImageView>(R.id.skip_prev_button)
    val skipNextButton: ImageView = root.requireViewById<ImageView>(R.id.skip_next_button)
    val seekingTextView: TextView = root.requireViewById<TextView>(R.id.seeking_text_view)
    val topIconsContainer: LinearLayout = root.requireViewById<LinearLayout>(R.id.top_icons_container)
    val blazeVideoCloseButton: ImageView = root.requireViewById<ImageView>(R.id.blaze_video_close_button)
    val headingText: TextView = root.requireViewById<TextView>(R.id.heading_text)
    val blazeVideosMaximizeButton: ImageView = root.requireViewById<ImageView>(R.id.blaze_videos_maximize_button)
    val bottomContainer: LinearLayout = root.requireViewById<LinearLayout>(R.id.bottom_container)
    /**
     * Typed as the SDK's own button class, so the layout must declare that class under this id.
     */
    val cta: BlazeTextWithIconButton = root.requireViewById<BlazeTextWithIconButton>(R.id.cta)
    val progressText: TextView = root.requireViewById<TextView>(R.id.progress_text)
    val durationText: TextView = root.requireViewById<TextView>(R.id.duration_text)
    /**
     * DefaultTimeBar is the Media3 seek bar; timeBar returns this same view.
     */
    val seekBar: DefaultTimeBar = root.requireViewById<DefaultTimeBar>(R.id.seek_bar)
    val bottomIconsContainer: LinearLayout = root.requireViewById<LinearLayout>(R.id.bottom_icons_container)
    val blazeVideosSoundButton: ImageView = root.requireViewById<ImageView>(R.id.blaze_videos_sound_button)
    val closedCaptionsButton: ImageView = root.requireViewById<ImageView>(R.id.closed_captions_button)
    val settingsButton: ImageView = root.requireViewById<ImageView>(R.id.settings_button)
    val shareButton: ImageView = root.requireViewById<ImageView>(R.id.share_button)

    /**
     * Each alias reads the field on every call, doing no new lookup.
     */
    val soundButton get() = blazeVideosSoundButton
    val ctaButton get() = cta
    val rootLayout get() = root
    val nextButton get() = skipNextButton
    /**
     * Two aliases, nextButton and this one, both return skipNextButton.
     */
    val blazeVideosSkipNextButton get() = skipNextButton
    val previousButton get() = skipPrevButton
    val playPauseButton get() = blazeVideosPlayPause
    val replayButton get() = blazeVideosControllerReplayButton
    val closeButton get() = blazeVideoCloseButton
    val progressBar get() = blazeVideosProgressbar
    /**
     * timeBar and seekBar are the same view, so listeners set through either name apply to both.
     */
    val timeBar get() = seekBar

    companion object {
        /**
         * The cast throws ClassCastException when the view passed is not a ConstraintLayout,
         * before any lookup runs.
         */
        @JvmStatic
        fun bind(view: View): PlayerControlsBinding = PlayerControlsBinding(view as ConstraintLayout)
    }
}
