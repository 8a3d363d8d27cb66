/*
 * Binds one page of a vertical moments player: it lays out the player area, styles the seek bar,
 * text, buttons and call-to-action, and places an interaction overlay over the player. `bind`
 * stores the playable and style in the `playable` and `playerStyle` fields before running its
 * helpers, because several helpers read those fields rather than their parameters and return early
 * when they are null. Layout changes work by cloning the root (or a container) into a
 * `ConstraintSet`, editing it and applying it back. Steps that need measured sizes or positions
 * run at once if the view is already laid out, and otherwise wait for the next layout through a
 * layout-change listener. Playback state, the player renderer and interactions are bound by
 * separate calls after `bind`.
 */
package app.blaze.moments

import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.interactions.models.ui.InteractionModel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.players.BlazePlayerDisplayMode
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerBodyTextStyle
import com.ixsafen.blazesdk.style.players.BlazePlayerButtonStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerButtonsStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaIconStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerFooterGradientStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerHeadingTextStyle
import com.ixsafen.blazesdk.style.players.BlazePlayerSeekBarStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectXPosition
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectYPosition
import com.facebook.imagepipeline.nativecode.b_2

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import binding.MomentsPlayerBinding
import interactionmodels.InteractionBoundsModel
import interactionmodels.RelativeTo
import renderer.PlayerRenderer
import styling.applyCustomImageStates
import app.buttons.setPlayableItemViewVisibility
import app.buttons.setPlayerButtonUi
import app.player2.ErrorResultReporter
import app.player2.ToggleClickListener
import app.captions.CaptionsView
import app.ui.clicks.ClickListener
import app.styling.applyCtaIconTint
import app.styling.applyCtaStyle
import host.PlayerHostConfig
import app.interactions.InteractionView
import likes.ClickListenerForLike
import app.stories.player.CaptionsLoadAction
import margins.updateEndMargin
import margins.updateStartMargin
import playables.PlayableContent
import playback.AvailabilityState
import playback.PlayButtonState
import playback.Playable
import playback.PlayableSourceResolver
import player.PlayerViewRendererBridge
import app.media.PlayerConfigUtils
import spans.ExpandLinkSpan
import app.ui.ButtonVisibilityMode
import app.views.applyGradient
import app.ui.constrainBottomTo
import app.ui.constrainEndToEnd
import app.ui.constrainStartTo
import app.ui.constrainTopTo
import app.ui.isTablet
import extensions.findParentWithId
import app.ui.hide
import utils.loadAndCacheImage
import typefaceutils.setTypefaceFromResource
import app.ui.show
import margins.updateBottomMargin

/** ViewHolder for the moments vertical player page; binds layout and playback UI to a playable. */
class MomentsPlayerViewHolder(
    val binding: MomentsPlayerBinding,
    val listener: MomentsItemListener,
    val hostConfig: PlayerHostConfig?,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Style used by the last `bind`. `rebuildCaptions` and `updateCaptionsButton` read it from
     * here, so before the first bind it is null and `rebuildCaptions` builds nothing.
     */
    var playerStyle: BlazeMomentsPlayerStyle? = null
    /**
     * Item shown by this page. `applyBottomLayout`, `applyPositionedCtaLayout`, `rebuildCaptions`
     * and `bindPlaybackState` read this field rather than a parameter, so it must be set before
     * they run.
     */
    var playable: Playable? = null
    /**
     * The listener this holder added to the seek bar. It is kept so that `applySeekBarStyle` can
     * remove it before adding a new one; otherwise every rebind would stack another listener on
     * the same time bar.
     */
    internal var seekBarListener: TimeBarListener? = null
    /**
     * Captions view currently held in the captions container. It is replaced on each
     * `rebuildCaptions` and hidden by `load`, and stays null when captions are off or building
     * them failed.
     */
    var webView: CaptionsView? = null

    /**
     * One interaction view per holder, reused across binds. A generated id is needed because
     * `ConstraintSet` addresses views only by id; it is built from the application context rather
     * than the activity's.
     */
    val interactionView = InteractionView(binding.root.context.applicationContext).apply {
        id = View.generateViewId()
    }

    /**
     * Layout params of 0 by 0 mean match-constraint in a `ConstraintLayout`, so the interaction
     * view takes its real size from the percent or guideline constraints that
     * `applyInteractionModelLayout` and `applyInteractionBounds` set later.
     */
    init {
        binding.blazeInteractionContainer.addView(
            interactionView,
            ConstraintLayout.LayoutParams(0, 0)
        )

        // Safe-area insets move the top and bottom guidelines in pixels, for example a top inset
        // of 96 starts the top guideline 96 px down. With no host config or no insets, the
        // guidelines keep their values from the layout.
        hostConfig?.insets?.let { safe ->
            binding.blazeMomentsTopGuideline.setGuidelineBegin(safe.top)
            binding.blazeMomentsBottomGuideline.setGuidelineEnd(safe.bottom)
        }
    }

    /** Binds the page to [playable]; with no style given the player's base style applies. */
    fun bind(playable: Playable, style: BlazeMomentsPlayerStyle?) {
        // A null style falls back to the base style, so the helpers below always get a style, even
        // though most of them still guard against null.
        val pageStyle = style ?: BlazeMomentsPlayerStyle.base()
        // Both fields are assigned before any helper runs, because `rebuildCaptions`,
        // `applyBottomLayout` and `applyPositionedCtaLayout` read `playable` and `playerStyle`
        // from the holder itself.
        this.playable = playable
        playerStyle = pageStyle
        // The poster is loaded and the player container is sized first. The bottom controls are
        // then laid out against that container, and in the player-relative modes they are measured
        // against it.
        loadPreviewImage(binding, playable)
        applyMediaLayout(binding, pageStyle, playable)
        applySeekBarStyle(pageStyle.seekBar)
        applyFooterGradient(pageStyle)
        bindTextContent(playable, pageStyle)
        bindLikeButton(playable, pageStyle.buttons.like)
        bindBottomControls(playable, pageStyle)
        // Captions are rebuilt after both fields are set. `load` runs last and hides the newly
        // built captions view, so a freshly bound page always starts in its pre-play look.
        rebuildCaptions()
        load()
    }

    /** Puts the page back to how it looks before it plays: preview shown, at the start, nothing over it. */
    fun load() {
        // `load` leaves click listeners and seek bar styling as they are. It only resets what
        // playback changes: the preview comes back, the seek bar returns to position 0, and the
        // play/pause button stays hidden until `bindPlaybackState` shows it.
        binding.blazePreviewImage.visibility = View.VISIBLE
        binding.blazeMomentsSeekBar.setPosition(0L)
        binding.blazeMomentsProgressbar.visibility = View.GONE
        binding.blazeMomentsPlayPause.visibility = View.GONE
        webView?.hide()
    }

    /** The page no longer plays: no buffering shown, the play button shows paused. */
    fun stop() {
        // `stop` does not change the play/pause button's visibility, only its selected state;
        // whether the button shows is decided by `bindPlaybackState`.
        binding.blazeMomentsProgressbar.visibility = View.GONE
        binding.blazeMomentsPlayPause.isSelected = true
    }

    /** Rebuild captions / info WebView against current binding and style. */
    fun rebuildCaptions() {
        // The old view is destroyed and the container cleared before any guard runs. Turning
        // captions off, or losing the playable, therefore still removes the previous page's
        // captions. Any throw goes to the global catcher, and `webView` may then stay null.
        val b = binding
        try {
            webView?.destroy()
            webView = null
            b.blazeCaptionsContainer.removeAllViews()

            // Each guard returns with `webView` null and the container empty: no style, no
            // captions button style, captions hidden, no playable, or a playable the resolver
            // cannot map to a source.
            val style = playerStyle ?: return
            val captions = style.buttons?.captions ?: return
            if (!captions.isVisible) return

            val playable = playable ?: return
            val source = PlayableSourceResolver.resolve(playable) ?: return

            // The load action gets this holder, the playable and the new view's id, so it can work
            // with the view and the page after loading completes.
            val p1 = this.playable
            val captionsView = CaptionsView(b.root.context.applicationContext)
            captionsView.id = View.generateViewId()
            val id = captionsView.id
            // -1 by -1 is `MATCH_PARENT` on both axes, so the captions view fills its container.
            b.blazeCaptionsContainer.addView(captionsView, ConstraintLayout.LayoutParams(-1, -1))
            captionsView.setup()
            // `setup` always runs and the view is always stored. Content is loaded only when the
            // source reports captions, so a source without captions still has an empty view that
            // `load` can hide.
            if (source.hasCaptions()) {
                captionsView.loadAndInitialize(CaptionsLoadAction(captionsView, id, this, p1, 1))
            }
            webView = captionsView
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    /** Attach or move the player renderer root into the playback slot. */
    fun bindPlayerRenderer(playerRendererBridge: PlayerRenderer) {
        // Precondition: the renderer must be a `PlayerViewRendererBridge`, otherwise the cast
        // throws. The single player view is shared between pages and moved into whichever page
        // binds it.
        val b = binding
        val playerContainer = b.blazePlayerContainer
        val renderer = playerRendererBridge as PlayerViewRendererBridge
        // When the player view already sits in this page's container, nothing happens, so repeated
        // calls for the same page do nothing.
        if (playerContainer != renderer.playerView.parent) {
            val playerView = renderer.playerView
            // Take the player view out of the holder that showed it before.
            val previousRoot = findParentWithId(b.root.id, playerView)
            // The ancestor carrying this root's id is bound as a `MomentsPlayerBinding`. Its
            // preview image is shown again so that page is not left blank once the player view is
            // removed from it.
            if (previousRoot != null) {
                val previous = MomentsPlayerBinding.bind(previousRoot)
                previous.blazePreviewImage.show()
                previous.blazePlayerContainer.removeView(playerView)
            }
            // Only video content gets the player view. For other content it has already been taken
            // from the old page and is left unattached.
            val p2 = playable
            if (p2?.content is PlayableContent.Video) {
                b.blazePlayerContainer.addView(playerView)
            }
        }
    }

    /** Bind header/body copy for the current playable and style. */
    fun bindTextContent(playable: Playable, style: BlazeMomentsPlayerStyle?) {
        // With a null style the text views keep whatever the previous bind put there.
        style ?: return
        // A missing moment gives null text, which clears the heading. The heading's visibility
        // comes from the style alone, so a visible heading can be empty.
        val headingText = when (style.headingText.contentSource) {
            BlazeMomentsPlayerHeadingTextStyle.BlazeContentSource.TITLE -> playable.moment?.title
            BlazeMomentsPlayerHeadingTextStyle.BlazeContentSource.SUBTITLE -> playable.moment?.subtitle
        }

        val b = binding
        val headingView = b.blazeMomentsHeadingTextView
        val bodyView = b.blazeMomentsBodyTextView

        val headingStyle = style.headingText
        val headingVisible = style.headingText.isVisible
        headingView.setTextSize(headingStyle.textSize)
        headingView.setTextColor(headingStyle.textColor)
        headingView.setTypefaceFromResource(headingStyle.fontResId)
        headingView.visibility = if (headingVisible) View.VISIBLE else View.GONE
        b.blazeMomentsHeadingTextView.text = headingText

        val bodyText = when (style.bodyText.contentSource) {
            BlazeMomentsPlayerBodyTextStyle.BlazeContentSource.TITLE -> playable.moment?.title
            BlazeMomentsPlayerBodyTextStyle.BlazeContentSource.SUBTITLE -> playable.moment?.subtitle
            BlazeMomentsPlayerBodyTextStyle.BlazeContentSource.DESCRIPTION -> playable.moment?.description
        }
        // The body is hidden first and shown only for a non-blank text with a current playable. A
        // blank description therefore keeps the body gone whatever the style says, and a visible
        // style still needs content.
        bodyView.visibility = View.GONE
        val current = this.playable
        if (current != null && bodyText != null && !bodyText.isBlank()) {
            val bodyStyle = style.bodyText
            val bodyVisible = style.bodyText.isVisible
            bodyView.setTextSize(bodyStyle.textSize)
            bodyView.setTextColor(bodyStyle.textColor)
            bodyView.setTypefaceFromResource(bodyStyle.fontResId)
            bodyView.visibility = if (bodyVisible) View.VISIBLE else View.GONE
            // Precondition: the listener must be a `MomentsFragment`, otherwise the cast throws
            // when a link is tapped. Tapped links open with the moments player type.
            val linkCallback = { link: String -> (listener as MomentsFragment).openLink(BlazePlayerType.MOMENTS, link) }
            bodyView.expandable = current
            val spannedText = try {
                // The text is URL-decoded as UTF-8 before HTML parsing with flags 0. For example
                // "Hi+%3Cb%3Eyou%3C%2Fb%3E" decodes to "Hi <b>you</b>" (a plus becomes a space),
                // which parses to "Hi you" with "you" in bold. A malformed escape such as "100%"
                // throws and ends in the catch below.
                val spanned = Html.fromHtml(
                    URLDecoder.decode(bodyText, StandardCharsets.UTF_8.toString()),
                    0,
                    null,
                    null
                )
                // The spans are read from the parsed original while they are replaced on the copy,
                // so the loop never edits the text it iterates.
                val text = SpannableString(spanned)
                // Replace plain URL spans with spans that report link clicks to the body view.
                for (span in spanned.getSpans(0, spanned.length, URLSpan::class.java)) {
                    val spanStart = spanned.getSpanStart(span)
                    val spanEnd = spanned.getSpanEnd(span)
                    val url = span.url
                    // Each link keeps its exact range but now goes through `ExpandLinkSpan` with
                    // the body view. The exclusive-exclusive flag keeps text inserted at either
                    // edge outside the link.
                    text.setSpan(ExpandLinkSpan(bodyView, url), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text.removeSpan(span)
                }
                text
            } catch (e: Throwable) {
                BlazeSDK.globalThrowableCatcher.invoke(e, null)
                SpannableString("")
            }
            bodyView.spannedText = spannedText
            bodyView.onSpanClicked = linkCallback
            // `refresh` comes after both the text and the click callback are set, so the redraw
            // uses the new content.
            bodyView.refresh()
        }
    }

    /**
     * For video, paused mode switches the seek bar to its paused styling, and the play button
     * shows only while paused. Other content never shows the play button and has no tap-to-toggle.
     */
    fun bindPlaybackState(state: PlayButtonState) {
        val playable = playable
        val isVideo = playable?.content is PlayableContent.Video
        val binding = binding
        if (isVideo) {
            val isPlaying = state.isPlaying
            val timeBar = binding.blazeMomentsSeekBar
            val playerContainer = binding.blazePlayerContainer
            timeBar.isPausedMode = !isPlaying
            if (!isPlaying) {
                // Re-running layout with the bar's current bounds lets it apply its paused sizes
                // at once; `applySeekBarStyle` sets separate heights and thumb sizes for the
                // playing and paused states.
                timeBar.updateLayout(timeBar.left, timeBar.top, timeBar.right, timeBar.bottom)
            }
            binding.blazeMomentsPlayPause.visibility = if (!isPlaying) View.VISIBLE else View.GONE
            if (state.isClickable) {
                // The listener captures the play state at this call. It is replaced on every call,
                // so a tap always toggles from the latest state; a non-clickable state removes
                // tapping entirely.
                playerContainer.setOnClickListener(ToggleClickListener(this, isPlaying, 1))
            } else {
                playerContainer.setOnClickListener(null)
            }
        } else {
            binding.blazeMomentsPlayPause.visibility = View.GONE
            binding.blazePlayerContainer.setOnClickListener(null)
        }
    }

    /**
     * An explicit width wins and is converted to pixels, for example a width of 120 becomes
     * `120.toPx`. Without one, full-width alignment leaves the width in the cloned set unchanged,
     * and the other alignments, including none set, wrap the content.
     */
    fun applyCtaWidth(controls: ConstraintSet, style: BlazeMomentsPlayerStyle) {
        val w = style.cta.width
        when {
            w != null -> controls.constrainWidth(binding.blazeMomentsCtaButton.id, w.toPx)
            else -> when (style.cta.horizontalAlignment) {
                BlazeMomentsPlayerCtaStyle.BlazeCTAHorizontalAlignment.FULL_AVAILABLE_WIDTH -> return
                BlazeMomentsPlayerCtaStyle.BlazeCTAHorizontalAlignment.START, null,
                BlazeMomentsPlayerCtaStyle.BlazeCTAHorizontalAlignment.CENTER,
                BlazeMomentsPlayerCtaStyle.BlazeCTAHorizontalAlignment.END,
                -> controls.constrainWidth(binding.blazeMomentsCtaButton.id, ConstraintSet.WRAP_CONTENT)
            }
        }
    }

    /**
     * `start` and `end` are a target id and a target side, despite their names. The CTA's end side
     * (7) is tied to that target. Callers pass either the player's end side or the icons
     * container's start side (6), so the CTA ends where the icon stack begins.
     */
    fun applyCtaHorizontalConstraint(
        controls: ConstraintSet,
        style: BlazeMomentsPlayerStyle,
        start: Int,
        end: Int,
    ) {
        // START or none clears the CTA's end constraint. END ties the end and clears the start
        // (6). CENTER and FULL_AVAILABLE_WIDTH tie only the end and keep the start constraint from
        // the cloned set.
        when (style.cta.horizontalAlignment) {
            BlazeMomentsPlayerCtaStyle.BlazeCTAHorizontalAlignment.START, null -> {
                controls.clear(binding.blazeMomentsCtaButton.id, 7)
            }
            BlazeMomentsPlayerCtaStyle.BlazeCTAHorizontalAlignment.CENTER -> {
                controls.connect(binding.blazeMomentsCtaButton.id, 7, start, end)
            }
            BlazeMomentsPlayerCtaStyle.BlazeCTAHorizontalAlignment.END -> {
                controls.connect(binding.blazeMomentsCtaButton.id, 7, start, end)
                controls.clear(binding.blazeMomentsCtaButton.id, 6)
            }
            BlazeMomentsPlayerCtaStyle.BlazeCTAHorizontalAlignment.FULL_AVAILABLE_WIDTH -> {
                controls.connect(binding.blazeMomentsCtaButton.id, 7, start, end)
            }
        }
    }

    /**
     * Picks one of four stacks, depending on whether the seek bar is visible (`container`) and
     * whether a CTA shows. The order from the bottom up is seek bar or bottom guideline, then CTA,
     * then text, with icons either above the CTA or bottom-aligned beside it. Side 4 is bottom and
     * 3 is top. With no playable the set is left as it was.
     */
    fun applyBottomLayout(controls: ConstraintSet, style: BlazeMomentsPlayerStyle, showCta: Boolean) {
        val current = playable ?: return
        val container = hasVisibleSeekBar(current, style)
        binding.apply {
            val rootLayout = root
            val bottomGuideline = blazeMomentsBottomGuideline
            val playerContainer = blazePlayerContainer
            val textContainer = blazeMomentsTextContainer
            val seekBar = blazeMomentsSeekBar
            val ctaButton = blazeMomentsCtaButton
            val iconsContainer = blazeMomentsIconsContainer

            // Gaps come from dimension resources already in pixels: one is used next to the seek
            // bar, one between stacked items, and one against the bottom guideline.
            val defaultMargin = rootLayout.resources.getDimensionPixelSize(2131165330)
            val seekBarGap = rootLayout.resources.getDimensionPixelSize(2131165334)
            val stackGap = rootLayout.resources.getDimensionPixelSize(2131165332)

            // With seek bar and CTA, the CTA sits a seek-bar gap above the bar and the text a
            // stack gap above the CTA. Below-box positioning puts the icons over the CTA and
            // stretches the CTA to the player's end; next-to-box aligns the icons' bottom with the
            // CTA's and ends the CTA at the icons.
            if (container && showCta) {
                controls.connect(ctaButton.id, 4, seekBar.id, 3, seekBarGap)
                controls.connect(textContainer.id, 4, ctaButton.id, 3, stackGap)
                when (style.cta.layoutPositioning) {
                    BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_BELLOW_BOTTOM_BUTTONS_BOX -> {
                        controls.connect(iconsContainer.id, 4, ctaButton.id, 3, stackGap)
                        applyCtaHorizontalConstraint(controls, style, playerContainer.id, 7)
                    }
                    BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_NEXT_TO_BOTTOM_BUTTONS_BOX, null -> {
                        controls.connect(iconsContainer.id, 4, ctaButton.id, 4, 0)
                        applyCtaHorizontalConstraint(controls, style, iconsContainer.id, 6)
                    }
                }
            } else if (container) {
                // With a seek bar but no CTA, both the text and the icons sit a seek-bar gap above
                // the bar, whichever CTA positioning is set.
                controls.connect(textContainer.id, 4, seekBar.id, 3, seekBarGap)
                when (style.cta.layoutPositioning) {
                    BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_BELLOW_BOTTOM_BUTTONS_BOX,
                    BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_NEXT_TO_BOTTOM_BUTTONS_BOX,
                    null,
                    -> {
                        controls.connect(iconsContainer.id, 4, seekBar.id, 3, seekBarGap)
                        applyCtaHorizontalConstraint(controls, style, playerContainer.id, 7)
                    }
                }
            } else if (showCta) {
                // With a CTA but no visible seek bar, the CTA rests on the bottom guideline with
                // the default margin, and the rest stacks above it as in the seek-bar case.
                controls.connect(ctaButton.id, 4, bottomGuideline.id, 4, defaultMargin)
                controls.connect(textContainer.id, 4, ctaButton.id, 3, stackGap)
                when (style.cta.layoutPositioning) {
                    BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_BELLOW_BOTTOM_BUTTONS_BOX -> {
                        controls.connect(iconsContainer.id, 4, ctaButton.id, 3, stackGap)
                        applyCtaHorizontalConstraint(controls, style, playerContainer.id, 7)
                    }
                    BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_NEXT_TO_BOTTOM_BUTTONS_BOX, null -> {
                        controls.connect(iconsContainer.id, 4, ctaButton.id, 4, 0)
                        applyCtaHorizontalConstraint(controls, style, iconsContainer.id, 6)
                    }
                }
            } else {
                // With neither, the text is still tied above the seek bar view, and the icons rest
                // on the bottom guideline with the default margin.
                controls.connect(textContainer.id, 4, seekBar.id, 3, seekBarGap)
                controls.connect(iconsContainer.id, 4, bottomGuideline.id, 4, defaultMargin)
                when (style.cta.layoutPositioning) {
                    BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_BELLOW_BOTTOM_BUTTONS_BOX,
                    BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_NEXT_TO_BOTTOM_BUTTONS_BOX,
                    null,
                    -> {
                        controls.connect(iconsContainer.id, 4, bottomGuideline.id, 4, defaultMargin)
                        applyCtaHorizontalConstraint(controls, style, playerContainer.id, 7)
                    }
                }
            }
        }
    }

    /**
     * This only edits the set; the CTA's visibility changes when the caller applies it. GONE,
     * unlike INVISIBLE, frees the CTA's space.
     */
    fun applyCtaVisibility(controls: ConstraintSet, isVisible: Boolean) {
        val vis = if (isVisible) View.VISIBLE else View.GONE
        controls.setVisibility(binding.blazeMomentsCtaButton.id, vis)
    }

    fun applyInteractionModelLayout(model: InteractionModel) {
        // Three passes. First the interaction view is pinned by start and top to the offset
        // guidelines inside the container. Then the container is cleared and tied on all four
        // sides to the player container in the root. Finally the guideline percents and the view's
        // percent size are set.
        val constraints = ConstraintSet()
        val binding = binding
        constraints.clone(binding.blazeInteractionContainer)

        interactionView.let { iv ->
            constraints.connect(iv.id, 6, binding.blazeInteractionStartOffsetGuideline.id, 6)
            constraints.connect(iv.id, 3, binding.blazeInteractionTopOffsetGuideline.id, 3)
        }

        binding.blazeInteractionContainer.let { h ->
            constraints.applyTo(h)

            val set = ConstraintSet()
            set.clone(binding.root)
            // Clearing first drops any margins or anchors left by `applyInteractionBoundsLayout`
            // before the container is pinned to the player.
            set.clear(h.id)

            set.connect(h.id, 6, binding.blazePlayerContainer.id, 6)
            set.connect(h.id, 3, binding.blazePlayerContainer.id, 3)
            set.connect(h.id, 7, binding.blazePlayerContainer.id, 7)
            set.connect(h.id, 4, binding.blazePlayerContainer.id, 4)

            set.applyTo(binding.root)

            // Worked example: a container 1000 px wide with `startOffsetPercent` 0.1 and
            // `relativeWidth` 0.5 puts the view's start at 100 px with a width of 500 px. Percent
            // sizes work only because the view was added match-constraint in `init`.
            val innerSet = ConstraintSet()
            innerSet.clone(h)

            innerSet.setGuidelinePercent(binding.blazeInteractionStartOffsetGuideline.id, model.startOffsetPercent)
            innerSet.setGuidelinePercent(binding.blazeInteractionTopOffsetGuideline.id, model.topOffsetPercent)
            innerSet.constrainPercentWidth(interactionView.id, model.relativeWidth)
            innerSet.constrainPercentHeight(interactionView.id, model.relativeHeight)

            innerSet.applyTo(h)
        }
    }

    /**
     * A null or hidden style returns at once, so the bar keeps its earlier colours, sizes and
     * listener. Every size is converted to pixels, and the horizontal margin is used for both the
     * start and the end.
     */
    fun applySeekBarStyle(style: BlazePlayerSeekBarStyle?) {
        val s = style ?: return
        if (!s.isVisible) return
        val timeBar = binding.blazeMomentsSeekBar
        timeBar.apply {
            setScrubberPlayingColor(s.playingState.thumbColor)
            val timeBarListeners = listeners
            setScrubberPausedColor(s.pausedState.thumbColor)
            setUnplayedPausedColor(s.pausedState.backgroundColor)
            setUnplayedPlayingColor(s.playingState.backgroundColor)
            setPlayedPaintPlayingColor(s.playingState.progressColor)
            setPlayedPaintPausedColor(s.pausedState.progressColor)
            setBarPlayingHeight(s.playingState.height.toPx)
            setBarPausedHeight(s.pausedState.height.toPx)
            setScrubberPausedSize(s.pausedState.thumbSize.toPx)
            setScrubberPlayingSize(s.playingState.thumbSize.toPx)
            setPlayingScrubberIsVisible(s.playingState.isThumbVisible)
            setPausedScrubberIsVisible(s.pausedState.isThumbVisible)
            setPlayingSeekbarIsVisible(s.playingState.isVisible)
            setPausedSeekbarIsVisible(s.pausedState.isVisible)
            setSeekbarPlayingCornerRadius(s.playingState.cornerRadius.toPx)
            setSeekbarPausedCornerRadius(s.pausedState.cornerRadius.toPx)
            updateBottomMargin(s.bottomMargin.toPx, timeBar)
            updateStartMargin(s.horizontalMargin.toPx, timeBar)
            updateEndMargin(s.horizontalMargin.toPx, timeBar)
            // Thumb images are applied only when a resource is given; otherwise the bar keeps the
            // image it already had.
            s.playingState.thumbImageResId?.let { setPlayingThumbImage(it.toInt()) }
            s.pausedState.thumbImageResId?.let { setPausedThumbImage(it.toInt()) }
            // The previous listener is removed before the new one is added, so the bar holds at
            // most one listener from this holder however often the page is rebound.
            seekBarListener?.let { timeBarListeners.remove(it) }
            val timeBarListener = TimeBarListener(this@MomentsPlayerViewHolder)
            seekBarListener = timeBarListener
            timeBarListeners.add(timeBarListener)
        }
    }

    /**
     * The footer gradient spans from its top anchor down, and the player container's width. Its
     * bottom follows the player hint view for BOTTOM_TO_PLAYER or the player container otherwise.
     * A missing style or gradient style defaults to the container.
     */
    fun applyFooterGradient(style: BlazeMomentsPlayerStyle?) {
        binding.apply {
            constrainTopTo(blazeMomentFooterGradientTopAnchor.id, blazeMomentFooterGradient)
            constrainStartTo(blazePlayerContainer.id, blazeMomentFooterGradient)
            constrainEndToEnd(blazePlayerContainer.id, blazeMomentFooterGradient)
            // The style argument may be null here, unlike in most other helpers, which is why the
            // position falls back to a default instead of returning.
            val positioning = style?.footerGradient?.endPositioning
                ?: BlazeMomentsPlayerFooterGradientStyle.BlazeEndPositioning.BOTTOM_TO_CONTAINER
            val targetId = when (positioning) {
                BlazeMomentsPlayerFooterGradientStyle.BlazeEndPositioning.BOTTOM_TO_PLAYER -> blazeMomentFooterGradientHint.id
                BlazeMomentsPlayerFooterGradientStyle.BlazeEndPositioning.BOTTOM_TO_CONTAINER -> blazePlayerContainer.id
            }
            constrainBottomTo(targetId, blazeMomentFooterGradient)
        }
    }

    fun applyMediaLayout(holder: MomentsPlayerBinding, style: BlazeMomentsPlayerStyle?, playable: Playable) {
        style ?: return

        val property = ConstraintSet()
        holder.let { s ->
            val rootLayout = s.root
            val previewImage = s.blazePreviewImage
            val bottomGuideline = s.blazeMomentsBottomGuideline
            val playerContainer = s.blazePlayerContainer
            property.clone(rootLayout)

            val displayMode = hostConfig?.let { config ->
                var mode = config.displayConfig.playerDisplayMode
                // Ads always use 9:16. Other content uses 9:16 on a tablet and the host's mode
                // otherwise; if the activity reference is cleared, the host's mode applies. With
                // no host config the mode is null, which also takes the 9:16 branch.
                if (playable.content !is PlayableContent.Ad) {
                    val activity = config.activityRef.get()
                    if (activity != null && activity.isTablet()) {
                        mode = BlazePlayerDisplayMode.FIXED_RATIO_9_16
                    }
                } else {
                    mode = BlazePlayerDisplayMode.FIXED_RATIO_9_16
                }
                mode
            }

            // The container's old constraints are cleared so anchors from a previous mode cannot
            // survive a rebind. The seek bar is tied to the bottom guideline with its style's
            // bottom margin.
            property.clear(playerContainer.id)
            property.connect(
                s.blazeMomentsSeekBar.id,
                4,
                bottomGuideline.id,
                4,
                style.seekBar.bottomMargin.toPx
            )

            when (displayMode) {
                null, BlazePlayerDisplayMode.FIXED_RATIO_9_16 -> {
                    // The ratio is width to height between the top and bottom guidelines; for
                    // example 1920 px of height gives a 1080 px width, centred between the root's
                    // sides. The preview is drawn from its start so it lines up with the player.
                    property.setDimensionRatio(playerContainer.id, "9:16")
                    property.q(playerContainer.id)
                    property.connect(playerContainer.id, 3, s.blazeMomentsTopGuideline.id, 3)
                    property.connect(playerContainer.id, 6, rootLayout.id, 6)
                    property.connect(playerContainer.id, 7, rootLayout.id, 7)
                    property.connect(playerContainer.id, 4, bottomGuideline.id, 4)
                    previewImage.scaleType = ImageView.ScaleType.FIT_START
                }
                // Fill mode ties the container to all four root edges, ignoring the guidelines,
                // and crops the preview to fill it.
                BlazePlayerDisplayMode.RESIZE_ASPECT_FILL_CENTER_CROP -> {
                    property.connect(playerContainer.id, 3, rootLayout.id, 3)
                    property.connect(playerContainer.id, 6, rootLayout.id, 6)
                    property.connect(playerContainer.id, 7, rootLayout.id, 7)
                    property.connect(playerContainer.id, 4, rootLayout.id, 4)
                    previewImage.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                else -> {}
            }

            property.applyTo(rootLayout)
        }
    }

    /**
     * Each axis follows either the player or the whole screen, with the same offset on both sides.
     * An x offset converted to 16 px, for example, insets the container 16 px from both the start
     * and the end.
     */
    fun applyInteractionBoundsLayout(bounds: InteractionBoundsModel) {
        val constraintSet = ConstraintSet()
        val binding = binding
        val rootLayout = binding.root
        val playerContainer = binding.blazePlayerContainer
        val interactionContainer = binding.blazeInteractionContainer

        constraintSet.clone(rootLayout)

        val position = bounds.position

        // Each axis follows the player or the whole screen.
        val horizontalAnchorId = when (position.xRelativeTo) {
            RelativeTo.PLAYER -> playerContainer.id
            RelativeTo.SCREEN -> rootLayout.id
        }
        val horizontalMargin = position.xOffset.toPx
        constraintSet.connect(interactionContainer.id, 6, horizontalAnchorId, 6, horizontalMargin)
        constraintSet.connect(interactionContainer.id, 7, horizontalAnchorId, 7, horizontalMargin)

        val verticalAnchorId = when (position.yRelativeTo) {
            RelativeTo.PLAYER -> playerContainer.id
            RelativeTo.SCREEN -> rootLayout.id
        }
        val verticalMargin = position.yOffset.toPx
        constraintSet.connect(interactionContainer.id, 3, verticalAnchorId, 3, verticalMargin)
        constraintSet.connect(interactionContainer.id, 4, verticalAnchorId, 4, verticalMargin)

        constraintSet.applyTo(rootLayout)

        // `applyInteractionBounds` divides by the container's width and height, which are only
        // meaningful after layout. It runs at once when the container is laid out with no pending
        // request, and otherwise a one-shot listener runs it after the next layout.
        if (interactionContainer.isLaidOut && !interactionContainer.isLayoutRequested) {
            applyInteractionBounds(this, bounds)
        } else {
            interactionContainer.addOnLayoutChangeListener(
                BoundsLayoutListener(this, bounds)
            )
        }
    }

    /** Refresh the captions button's selected state and custom image. */
    fun updateCaptionsButton() {
        val captionsButton = binding.blazeMomentsCaptionsButton
        val playable = playable
        // With no playable, or no resolved source, the button is left unchanged. The selected
        // state holds only for `AVAILABLE_ON`.
        val source = playable?.let { PlayableSourceResolver.resolve(it) } ?: return
        captionsButton.isSelected = source.availability() == AvailabilityState.AVAILABLE_ON
        val captions = playerStyle?.buttons?.captions
        // The custom image is applied even when the captions style is missing, in which case null
        // is passed.
        captionsButton.applyCustomImageStates(captions?.customImage)
    }

    fun bindLikeButton(playable: Playable, style: BlazePlayerButtonStyle?) {
        // With no style the like button is untouched. The count view uses INVISIBLE rather than
        // GONE at zero, so a moment with 0 likes keeps the same layout as one with likes.
        style ?: return
        val likesContainer = binding.blazeMomentsLikesContainer
        val onLikeClicked = MomentActionHandler(this, 0)
        val likesBinding = likesContainer.binding
        val likeButton = likesBinding.blazeLikeButton
        playable.moment?.let { likes ->
            likeButton.isSelected = likes.isLiked
            val countView = likesBinding.blazeLikesCount
            countView.text = likes.likesCount.toString()
            if (likes.likesCount > 0) {
                countView.visibility = View.VISIBLE
            } else {
                countView.visibility = View.INVISIBLE
            }
            likeButton.setOnClickListener(ClickListenerForLike(likes, likeButton, style, likesContainer, onLikeClicked))
        }

        likeButton.setPlayerButtonUi(style, playableType = playable.content)
        // Visibility depends on the style's general and ad flags together with whether the content
        // is an ad.
        likesContainer.setPlayableItemViewVisibility(
            style.isVisible,
            style.isVisibleForAds,
            playable.content is PlayableContent.Ad,
        )
    }

    fun bindBottomControls(playable: Playable, style: BlazeMomentsPlayerStyle?) {
        // Order matters: the icons are rebuilt before the CTA layout runs, because next-to-box
        // positioning ties the CTA to the icons container.
        style ?: return
        val binding = binding
        val headerGradientView = binding.blazeMomentHeaderGradient
        val chipView = binding.blazeMomentsChip
        val constraintLayout = binding.root
        val iconsContainer = binding.blazeMomentsIconsContainer

        val headerGradient = style.headerGradient
        // A gradient is recoloured only when visible; a hidden one keeps its earlier colours and
        // is just hidden.
        if (headerGradient.isVisible) {
            headerGradientView.applyGradient(
                listOf(headerGradient.startColor, headerGradient.endColor, headerGradient.endColor)
            )
        }
        if (headerGradient.isVisible) headerGradientView.show() else headerGradientView.hide()

        val footerGradientView = binding.blazeMomentFooterGradient
        val footerGradient = style.footerGradient
        if (footerGradient.isVisible) {
            footerGradientView.applyGradient(
                listOf(footerGradient.startColor, footerGradient.endColor, footerGradient.endColor)
            )
        }
        if (footerGradient.isVisible) footerGradientView.show() else footerGradientView.hide()

        val buttons = style.buttons
        // All children are removed first, because the like, share and captions views from this
        // binding are re-added each bind and a view cannot be added while it still has a parent.
        // The style's order list sets the new order.
        iconsContainer.removeAllViewsInLayout()
        for (b in buttons.bottomStackOrderMergedWithMissingCustomActionButtons) {
            when (b) {
                BlazeMomentsPlayerButtonsStyle.BottomStackButtons.Like -> {
                    iconsContainer.addView(binding.blazeMomentsLikesContainer)
                }
                BlazeMomentsPlayerButtonsStyle.BottomStackButtons.Share -> {
                    iconsContainer.addView(binding.blazeMomentsShareButton)
                }
                BlazeMomentsPlayerButtonsStyle.BottomStackButtons.Captions -> {
                    iconsContainer.addView(binding.blazeMomentsCaptionsButton)
                }
                is BlazeMomentsPlayerButtonsStyle.BottomStackButtons.Custom -> {
                    val items = buttons.bottomStackCustomActionButtons
                    val context = constraintLayout.context
                    val view = b_2.g(
                        context,
                        b.id,
                        items,
                        MomentActionHandler(this, 1),
                    )
                    // A custom entry that produces no view adds nothing, so the stack can hold
                    // fewer views than the order list.
                    if (view != null) {
                        iconsContainer.addView(view)
                    }
                }
            }
        }

        val buttonsStyle = style.buttons
        // Sharing needs both the moments share setting and a share URL. The click handler shares
        // the playable captured here, and the listener must be a `MomentsFragment`.
        val shareEnabled = PlayerConfigUtils.isShareEnabled(BlazePlayerType.MOMENTS)
        val canShare = playable.moment?.shareUrl != null && shareEnabled
        binding.blazeMomentsShareButton.setPlayerButtonUi(buttonsStyle.share, canShare, playable.content)
        binding.blazeMomentsShareButton.setOnClickListener { (listener as MomentsFragment).shareMoment(playable) }
        binding.blazeMomentsPlayPause.setPlayerButtonUi(buttonsStyle.play, playableType = playable.content)

        b_2.h(iconsContainer, buttonsStyle.bottomStackCustomActionButtons, playable)

        val cta = style.cta
        val ctaModel = playable.cta
        // The CTA counts only with non-blank text; a model with text "  " hides it like no model
        // at all.
        val hasCta = ctaModel != null && !ctaModel.text.isNullOrBlank()

        val ctaButton = binding.blazeMomentsCtaButton
        ctaButton.apply {
            // The CTA is styled even when it will be hidden, so its height and width are settled
            // before the positioning passes measure it.
            setText(ctaModel?.text)
            setTextSize(cta.textSize)
            setTypefaceFromResource(cta.fontResId)
            setRadius(style.cta.cornerRadius.toPx)
            if (ctaModel != null) {
                applyCtaStyle(ctaModel)
            }

            style.cta.icon?.let { icon ->
                when (icon.iconPositioning) {
                    BlazeMomentsPlayerCtaIconStyle.BlazeIconPositioning.START -> {
                        setDrawableStart(icon.iconResId)
                        if (ctaModel != null) applyCtaIconTint(icon.iconTint, ctaModel)
                    }
                    // Only START places an icon.
                    BlazeMomentsPlayerCtaIconStyle.BlazeIconPositioning.END -> Unit
                }
            }

            setOnClickListener(ClickListener(10, this@MomentsPlayerViewHolder, playable))
        }

        // Container alignment (or none set) lays everything out in one pass. The two
        // player-relative modes first apply sizes with the CTA INVISIBLE, then position the CTA
        // once the layout is measured.
        when (style.bottomComponentsAlignment) {
            BlazeMomentsPlayerStyle.BlazeBottomComponentsAlignment.RELATIVE_TO_CONTAINER, null -> {
                val constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)

                constraintSet.constrainHeight(ctaButton.id, style.cta.height.toPx)
                applyCtaWidth(constraintSet, style)
                applyBottomLayout(constraintSet, style, hasCta)
                applyCtaVisibility(constraintSet, hasCta)

                constraintSet.applyTo(constraintLayout)
            }
            BlazeMomentsPlayerStyle.BlazeBottomComponentsAlignment.RELATIVE_TO_PLAYER -> {
                val constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)

                constraintSet.constrainHeight(ctaButton.id, style.cta.height.toPx)
                applyCtaWidth(constraintSet, style)
                // INVISIBLE rather than GONE keeps the CTA measured and occupying space, so the
                // second pass reads real bounds; `applyCtaVisibility` then shows it or removes it.
                constraintSet.setVisibility(ctaButton.id, View.INVISIBLE)
                constraintSet.applyTo(constraintLayout)

                // The final CTA position depends on measured views, so wait for layout if needed.
                if (constraintLayout.isLaidOut && !constraintLayout.isLayoutRequested) {
                    val set = ConstraintSet()
                    set.clone(constraintLayout)
                    applyPositionedCtaLayout(this, set, style, hasCta)
                    applyCtaVisibility(set, hasCta)
                    set.applyTo(constraintLayout)
                } else {
                    // When not yet laid out, the second pass is handed to `RelayoutLayoutListener`
                    // with the binding, holder, style and CTA flag.
                    constraintLayout.addOnLayoutChangeListener(
                        RelayoutLayoutListener(binding, this, style, hasCta)
                    )
                }
            }
            BlazeMomentsPlayerStyle.BlazeBottomComponentsAlignment.FIT_CTA_BELOW_PLAYER -> {
                val media = binding.blazePlayerContainer
                // The CTA gap is the free space needed below the player for the CTA to count as
                // fitting.
                val defaultMargin = constraintLayout.resources.getDimensionPixelSize(2131165330)
                val ctaGap = constraintLayout.resources.getDimensionPixelSize(2131165331)

                ConstraintSet().apply {
                    clone(constraintLayout)
                    constrainHeight(ctaButton.id, style.cta.height.toPx)
                    applyCtaWidth(this, style)
                    applyBottomLayout(this, style, hasCta)
                    setVisibility(ctaButton.id, View.INVISIBLE)
                    applyTo(constraintLayout)
                }

                if (constraintLayout.isLaidOut && !constraintLayout.isLayoutRequested) {
                    ConstraintSet().apply {
                        clone(constraintLayout)
                        // Checks the laid-out pixels: with the player's bottom at 1600 and a gap
                        // of 24, a CTA top of 1630 fits. The icons and text are then pinned inside
                        // the player above its bottom, while the CTA keeps its place from
                        // `applyBottomLayout`. Otherwise the measured fallback places everything.
                        if (ctaButton.top >= media.bottom + ctaGap) {
                            connect(iconsContainer.id, 4, media.id, 4, defaultMargin)
                            connect(binding.blazeMomentsTextContainer.id, 4, media.id, 4, defaultMargin)
                            applyCtaHorizontalConstraint(this, style, media.id, 7)
                        } else {
                            applyPositionedCtaLayout(this@MomentsPlayerViewHolder, this, style, hasCta)
                        }
                        applyCtaVisibility(this, hasCta)
                        applyTo(constraintLayout)
                    }
                } else {
                    constraintLayout.addOnLayoutChangeListener(
                        ShowCtaLayoutListener(binding, ctaGap, defaultMargin, this, style, hasCta)
                    )
                }
            }
        }

        // The chip shows only for ads with a visible ad chip style; all other content hides it.
        val chipStyle = if (playable.content is PlayableContent.Ad) style.chips.ad else null
        if (chipStyle != null && chipStyle.isVisible) {
            val backgroundColor = chipStyle.backgroundColor
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            // Eight values give x and y radii for each of the four corners, all 32 px here. A
            // stroke width of 0 draws no border.
            drawable.cornerRadii = floatArrayOf(32.0f, 32.0f, 32.0f, 32.0f, 32.0f, 32.0f, 32.0f, 32.0f)
            drawable.setColor(backgroundColor)
            drawable.setStroke(0, 0)
            chipView.background = drawable
            chipView.text = chipStyle.text
            chipView.setTextColor(chipStyle.textColor)
            chipView.setPadding(
                chipStyle.padding.start.toPx,
                chipStyle.padding.top.toPx,
                chipStyle.padding.end.toPx,
                chipStyle.padding.bottom.toPx,
            )
            chipView.visibility = View.VISIBLE
        } else {
            chipView.visibility = View.GONE
        }

        val captionsStyle = style.buttons.captions
        val captionsButton = binding.blazeMomentsCaptionsButton
        captionsButton.setPlayerButtonUi(
            captionsStyle,
            playableType = playable.content,
            hiddenVisibility = ButtonVisibilityMode.GONE,
        )

        // A source without captions dims the button to half opacity; a playable with no resolvable
        // source keeps its previous opacity and selected state.
        PlayableSourceResolver.resolve(playable)?.let { source ->
            captionsButton.alpha = if (source.hasCaptions()) 1.0f else 0.5f
            updateCaptionsButton()
        }
    }

    fun bindInteraction(m: InteractionModel?) {
        // The view is hidden and its animation stopped before the new layout, so the old
        // interaction never shows in the new position. A null model leaves it hidden, and any
        // failure is reported rather than thrown.
        try {
            interactionView.clearAnimation()
            interactionView.visibility = View.INVISIBLE

            if (m != null) {
                val playable = playable
                val bounds = m.bounds
                // Explicit bounds win over the model's percent offsets and sizes.
                if (bounds != null) {
                    applyInteractionBoundsLayout(bounds)
                } else {
                    applyInteractionModelLayout(m)
                }

                interactionView.loadInteraction(
                    m.id, m.htmlUrl, m.initData, m.designOverrides, m.interactedValue,
                    InteractionCallbacks(this@MomentsPlayerViewHolder, playable, m),
                )
            }
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    companion object {
        const val INITIAL_STATE: Int = 0

        /** Show the preview image and load the playable's poster into it. */
        @JvmStatic
        fun loadPreviewImage(holder: MomentsPlayerBinding, playable: Playable) {
            // Fixed posters give their URL directly and remote ones resolve theirs. Any other
            // poster passes a null URI to the loader, with errors reported against this playable.
            val previewImage = holder.blazePreviewImage
            previewImage.visibility = View.VISIBLE

            val uri = when (val poster = playable.poster) {
                is playables.Playable.Poster.Fixed -> poster.url
                is playables.Playable.Poster.Remote -> poster.resolveUrl()
                else -> null
            }

            previewImage.loadAndCacheImage(uri, onError = ErrorResultReporter(playable, 1))
        }

        /** Place the CTA and side buttons relative to the laid-out seek bar and player. */
        @JvmStatic
        fun applyPositionedCtaLayout(
            holder: MomentsPlayerViewHolder,
            controls: ConstraintSet,
            style: BlazeMomentsPlayerStyle,
            showCta: Boolean,
        ) {
            val viewHolderBinding = holder.binding
            // Uses laid-out positions, so it runs only after layout. With no playable the set is
            // left unchanged.
            val current = holder.playable ?: return
            val container = hasVisibleSeekBar(current, style)

            viewHolderBinding.apply {
                val rootLayout = root
                val textContainer = blazeMomentsTextContainer
                val bottomGuideline = blazeMomentsBottomGuideline
                val iconsContainer = blazeMomentsIconsContainer
                val ctaButton = blazeMomentsCtaButton
                val playerContainer = blazePlayerContainer

                val defaultMargin = rootLayout.resources.getDimensionPixelSize(2131165330)
                val stackGap = viewHolderBinding.root.resources.getDimensionPixelSize(2131165332)

                // A visible seek bar whose top is at or above the player's bottom lies within the
                // player area, so the ordinary container stack applies.
                if (container && blazeMomentsSeekBar.top <= playerContainer.bottom) {
                    holder.applyBottomLayout(controls, style, showCta)
                    return
                }
                if (showCta) {
                    // The CTA rests on whichever edge is higher on screen. With the guideline's
                    // bottom at 1800 and the player's at 1900 it uses the guideline; with the
                    // player's at 1700 it uses the player.
                    val anchorId = if (bottomGuideline.bottom < playerContainer.bottom) bottomGuideline.id else playerContainer.id
                    controls.connect(ctaButton.id, 4, anchorId, 4, defaultMargin)
                    controls.connect(textContainer.id, 4, ctaButton.id, 3, stackGap)

                    when (style.cta.layoutPositioning) {
                        BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_BELLOW_BOTTOM_BUTTONS_BOX -> {
                            controls.connect(iconsContainer.id, 4, ctaButton.id, 3, stackGap)
                            holder.applyCtaHorizontalConstraint(controls, style, playerContainer.id, 7)
                        }
                        BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_NEXT_TO_BOTTOM_BUTTONS_BOX, null -> {
                            controls.connect(iconsContainer.id, 4, ctaButton.id, 4, 0)
                            holder.applyCtaHorizontalConstraint(controls, style, iconsContainer.id, 6)
                        }
                    }
                    return
                }
                // Without a CTA the text sits above the seek bar with the default margin, and the
                // icons rest on the player's bottom.
                controls.connect(textContainer.id, 4, blazeMomentsSeekBar.id, 3, defaultMargin)

                when (style.cta.layoutPositioning) {
                    BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_BELLOW_BOTTOM_BUTTONS_BOX,
                    BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_NEXT_TO_BOTTOM_BUTTONS_BOX,
                    null,
                    -> {
                        controls.connect(iconsContainer.id, 4, playerContainer.id, 4, defaultMargin)
                        holder.applyCtaHorizontalConstraint(controls, style, playerContainer.id, 7)
                    }
                }
            }
        }

        /** Pin the interaction view inside the container from explicit bounds. */
        @JvmStatic
        fun applyInteractionBounds(
            holder: MomentsPlayerViewHolder,
            bounds: InteractionBoundsModel,
        ) {
            // The container's size must be laid out, because absolute sizes are divided by it. If
            // a dimension has neither an absolute size nor a ratio, the method returns without
            // changing the layout.
            val viewHolderBinding = holder.binding
            val interactionView = holder.interactionView

            val currentLayout = ConstraintSet()
            val container = viewHolderBinding.blazeInteractionContainer
            val bottomGuideline = viewHolderBinding.blazeInteractionBottomGuideline
            val topGuideline = viewHolderBinding.blazeInteractionTopGuideline
            val endGuideline = viewHolderBinding.blazeInteractionEndGuideline
            val startGuideline = viewHolderBinding.blazeInteractionStartGuideline
            currentLayout.clone(container)

            val size = bounds.size
            val position = bounds.position

            // Example: an absolute width converting to 270 px in a 1080 px container gives 0.25.
            // END then puts the guidelines at 0.75 and 1, and CENTER at 0.375 and 0.625. The same
            // rules apply to heights.
            val width = size.absoluteWidth
            val relativeWidth = if (width != null) {
                width.toPx.toFloat() / container.width
            } else {
                size.widthRatio ?: return
            }
            val height = bounds.size.absoluteHeight
            val relativeHeight = if (height != null) {
                height.toPx.toFloat() / container.height
            } else {
                bounds.size.heightRatio ?: return
            }

            // The view runs from the start guideline's end side to the end guideline's start side,
            // so the guideline percents alone set its horizontal span.
            currentLayout.connect(interactionView.id, 6, startGuideline.id, 7)
            currentLayout.connect(interactionView.id, 7, endGuideline.id, 6)

            when (position.xPosition) {
                BlazeObjectXPosition.START -> {
                    currentLayout.setGuidelinePercent(startGuideline.id, 0f)
                    currentLayout.setGuidelinePercent(endGuideline.id, relativeWidth)
                }
                BlazeObjectXPosition.END -> {
                    currentLayout.setGuidelinePercent(startGuideline.id, 1 - relativeWidth)
                    currentLayout.setGuidelinePercent(endGuideline.id, 1f)
                }
                BlazeObjectXPosition.CENTER -> {
                    val distanceToStart = (1 - relativeWidth) / 2
                    currentLayout.setGuidelinePercent(startGuideline.id, distanceToStart)
                    currentLayout.setGuidelinePercent(endGuideline.id, relativeWidth + distanceToStart)
                }
                else -> {}
            }

            currentLayout.connect(interactionView.id, 3, topGuideline.id, 3)
            currentLayout.connect(interactionView.id, 4, bottomGuideline.id, 4)

            when (position.yPosition) {
                BlazeObjectYPosition.TOP -> {
                    currentLayout.setGuidelinePercent(topGuideline.id, 0f)
                    currentLayout.setGuidelinePercent(bottomGuideline.id, relativeHeight)
                }
                BlazeObjectYPosition.BOTTOM -> {
                    currentLayout.setGuidelinePercent(topGuideline.id, 1 - relativeHeight)
                    currentLayout.setGuidelinePercent(bottomGuideline.id, 1f)
                }
                BlazeObjectYPosition.CENTER -> {
                    val distanceToStart = (1 - relativeHeight) / 2
                    currentLayout.setGuidelinePercent(topGuideline.id, distanceToStart)
                    currentLayout.setGuidelinePercent(bottomGuideline.id, relativeHeight + distanceToStart)
                }
                else -> {}
            }

            currentLayout.applyTo(container)
        }

        /** True for video content whose style shows the seek bar in at least one state. */
        @JvmStatic
        fun hasVisibleSeekBar(playable: Playable, style: BlazeMomentsPlayerStyle?): Boolean {
            // Example: a video whose seek bar is visible with only the paused state shown gives
            // true. Any non-video, a null style, or both states hidden gives false.
            val isVideo = playable.content is PlayableContent.Video

            val isVisible = style?.seekBar?.isVisible == true

            val playing = style?.seekBar?.playingState
            val hasVisiblePlaying = style?.seekBar != null &&
                playing != null &&
                playing.isVisible

            val paused = style?.seekBar?.pausedState
            val hasVisiblePaused = style?.seekBar != null &&
                paused != null &&
                paused.isVisible

            return isVideo && isVisible && (hasVisiblePlaying || hasVisiblePaused)
        }
    }
}

/** Lays the interaction out in its bounds once, after the container's next layout. */
class BoundsLayoutListener(
    private val holder: MomentsPlayerViewHolder,
    private val bounds: InteractionBoundsModel,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        // The listener removes itself first, so the bounds are applied once after the next layout
        // and later layouts do not reapply them.
        v.removeOnLayoutChangeListener(this)
        MomentsPlayerViewHolder.applyInteractionBounds(holder, bounds)
    }
}
