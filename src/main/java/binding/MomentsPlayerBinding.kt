/*
 * Gives code that works with an already inflated moments page typed access to its views. bind
 * casts the page's root to ConstraintLayout. Constructing the binding then resolves every field
 * once through requireViewById, which throws IllegalArgumentException when an id is absent. A
 * layout that drops or renames one of these ids therefore fails as soon as it is bound. The
 * binding only holds references: it neither inflates, attaches nor changes any view.
 */
package binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.ixsafen.blazesdk.R
import com.ixsafen.blazesdk.custom_views.BlazeExpandableAndScrollableTextView
import com.ixsafen.blazesdk.custom_views.BlazeLikeView
import com.ixsafen.blazesdk.custom_views.BlazeTextWithIconButton
import com.ixsafen.blazesdk.custom_views.BlazeTimeBar

/** View binding of one moments page (layout moments_player). */
class MomentsPlayerBinding private constructor(@JvmField val root: ConstraintLayout) {
    /**
     * Not a separate lookup: this is the root itself under a second name, so both fields always
     * point to the same layout.
     */
    @JvmField val layoutElements: ConstraintLayout = root
    /**
     * Each field's declared type is the cast target of its lookup; if the layout holds a different
     * view class under the id, construction fails with ClassCastException.
     */
    @JvmField val blazeMomentsTopGuideline: Guideline = root.requireViewById(R.id.blaze_moments_top_guideline)
    @JvmField val blazeMomentsBottomGuideline: Guideline = root.requireViewById(R.id.blaze_moments_bottom_guideline)
    @JvmField val blazePreviewImage: ImageView = root.requireViewById(R.id.blaze_preview_image)
    @JvmField val blazePlayerContainer: FrameLayout = root.requireViewById(R.id.blaze_player_container)
    @JvmField val blazeInteractionContainer: ConstraintLayout = root.requireViewById(R.id.blaze_interaction_container)
    /**
     * These interaction guidelines are declared as plain View, so the lookup accepts whatever view
     * class the layout uses for them, and callers only get View methods on them.
     */
    @JvmField val blazeInteractionStartOffsetGuideline: View = root.requireViewById(R.id.blaze_interaction_start_offset_guideline)
    @JvmField val blazeInteractionTopOffsetGuideline: View = root.requireViewById(R.id.blaze_interaction_top_offset_guideline)
    @JvmField val blazeInteractionStartGuideline: View = root.requireViewById(R.id.blaze_interaction_start_guideline)
    @JvmField val blazeInteractionEndGuideline: View = root.requireViewById(R.id.blaze_interaction_end_guideline)
    @JvmField val blazeInteractionTopGuideline: View = root.requireViewById(R.id.blaze_interaction_top_guideline)
    @JvmField val blazeInteractionBottomGuideline: View = root.requireViewById(R.id.blaze_interaction_bottom_guideline)
    @JvmField val blazeCaptionsContainer: ConstraintLayout = root.requireViewById(R.id.blaze_captions_container)
    @JvmField val blazeMomentHeaderGradient: View = root.requireViewById(R.id.blaze_moment_header_gradient)
    @JvmField val blazeMomentFooterGradientTopAnchor: View = root.requireViewById(R.id.blaze_moment_footer_gradient_top_anchor)
    @JvmField val blazeMomentFooterGradientHint: View = root.requireViewById(R.id.blaze_moment_footer_gradient_hint)
    @JvmField val blazeMomentFooterGradient: View = root.requireViewById(R.id.blaze_moment_footer_gradient)
    @JvmField val blazeMomentsChip: TextView = root.requireViewById(R.id.blaze_moments_chip)
    @JvmField val blazeMomentsTextContainer: LinearLayout = root.requireViewById(R.id.blaze_moments_text_container)
    @JvmField val blazeMomentsHeadingTextView: TextView = root.requireViewById(R.id.blaze_moments_heading_text_view)
    /**
     * The custom SDK views from here on must appear in the layout as these exact classes or their
     * subclasses for the binding to be built.
     */
    @JvmField val blazeMomentsBodyTextView: BlazeExpandableAndScrollableTextView = root.requireViewById(R.id.blaze_moments_body_text_view)
    @JvmField val blazeMomentsIconsContainer: LinearLayout = root.requireViewById(R.id.blaze_moments_icons_container)
    @JvmField val blazeMomentsLikesContainer: BlazeLikeView = root.requireViewById(R.id.blaze_moments_likes_container)
    @JvmField val blazeMomentsShareButton: ImageView = root.requireViewById(R.id.blaze_moments_share_button)
    @JvmField val blazeMomentsCaptionsButton: ImageView = root.requireViewById(R.id.blaze_moments_captions_button)
    @JvmField val blazeMomentsCtaButton: BlazeTextWithIconButton = root.requireViewById(R.id.blaze_moments_cta_button)
    @JvmField val blazeMomentsProgressbar: ProgressBar = root.requireViewById(R.id.blaze_moments_progressbar)
    @JvmField val blazeMomentsPlayPause: ImageView = root.requireViewById(R.id.blaze_moments_play_pause)
    @JvmField val blazeMomentsSeekBar: BlazeTimeBar = root.requireViewById(R.id.blaze_moments_seek_bar)

    companion object {
        // Makes bind a static method for Java callers; the cast throws ClassCastException when the
        // given view is not a ConstraintLayout, before any field is resolved.
        @JvmStatic
        fun bind(view: View): MomentsPlayerBinding = MomentsPlayerBinding(view as ConstraintLayout)
    }
}
