/*
 * Binds one page of a RecyclerView story player, where a page is a story group, to its views. It
 * keeps the group, its style and the current playable. From them it lays out the progress
 * segments, the live or ad chip, the title, the top buttons, the CTA, the captions, the
 * interaction overlay and the banner ad. bindPlaylistItem stores group and style, builds the
 * header buttons, fixes the 9:16 ratio, binds the first playable through bindStory and then loads
 * the banner. Playback drives updateProgress and attachPlayerRenderer, and the mute state lives in
 * the companion flag shared by every holder. The small classes at the end carry the holder and
 * page into view callbacks.
 */
package app.stories.player

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView
import com.ixsafen.blazesdk.ads.models.ui.BlazeBannerAdInfo
import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo
import com.ixsafen.blazesdk.custom_views.BlazeTextWithIconButton
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.interactions.models.ui.InteractionModel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.players.BlazeTextCase
import com.ixsafen.blazesdk.style.players.IPlayerItemTextStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerButtonsStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerChipStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerCtaIconStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerCtaStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerProgressBarStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectXPosition
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectYPosition
import com.bumptech.glide.c_2
import com.facebook.imagepipeline.nativecode.b_2
import app.actions.CustomButtonCallback
import app.ads.BannerAdEventsListener
import interactionmodels.InteractionBoundsModel
import interactionmodels.RelativeTo
import app.buttons.setExitButtonUi
import app.buttons.setPlayerButtonUi
import styling.applyCustomImageStates
import app.callbacks.HolderCallback
import app.captions.CaptionsView
import app.colors.parseColorWithFallback
import app.cta.CtaAnimationType
import app.databinding.StoryItemBinding
import app.exoplayer.ExoPlayerRendererBridge
import app.interactions.InteractionView
import app.layout.setTitleChipSpacing
import app.layout.setupTapZones
import app.media.PlayerConfigUtils
import app.renderer.PlayerRendererBridge
import app.stories.model.AvailabilityState
import app.stories.model.NoPreview
import app.stories.model.Playable
import app.stories.model.PlaylistItem
import app.stories.model.StoryContent
import app.stories.model.captionsOf
import app.stories.model.shareData
import app.styling.applyCtaIconTint
import app.styling.applyCtaStyle
import app.ui.ButtonVisibilityMode
import app.ui.EllipsizedTextSetter
import app.ui.animateGrowth
import app.ui.animateGrowthAndTranslation
import app.ui.constrainEndTo
import app.ui.constrainTopTo
import app.ui.getParent
import app.ui.hide
import app.ui.isTablet
import app.ui.setDebouncedOnClickListener
import app.ui.setTouchGestureListener
import app.ui.show
import java.util.Locale
import typefaceutils.setTypefaceFromResource
import utils.loadAndCacheImage
import kotlin.math.roundToInt

/**
 * One page of the player. Tap zones, pager and CTA actions built here are handed listener so it
 * can react to them.
 */
class StoryPlayerViewHolder(
    val binding: StoryItemBinding,
    val listener: StoriesPlayerBase,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The bound group, set by bindPlaylistItem. countStoriesWithIndex reads it to size the
     * progress bar.
     */
    var storyGroup: PlaylistItem? = null

    /**
     * The player style. When it is null, bindStory skips CTA, chip and button styling, and setInfo
     * shows an empty title and update text.
     */
    var style: BlazeStoryPlayerStyle? = null

    /** Set in [bindStory]. */
    var currentStory: Playable? = null

    /**
     * Latch for the CTA grow animation. updateProgress sets it once playback reaches 1000 ms and
     * clears it when progress falls back below that, so the animation runs once per pass.
     */
    var animated = false

    /**
     * The captions view now attached. resetInteraction destroys it and may replace it.
     */
    var htmlView: CaptionsView? = null

    /**
     * Custom header buttons added by bindTitleAndTopButtons. They are kept so the next call can
     * remove them before adding new ones.
     */
    private val customButtonViews = ArrayList<View>()

    /**
     * Built once per holder and reused for every bound story. The ConstraintSets in the layout
     * methods address it by its generated id.
     */
    val interactionView: InteractionView

    init {
        // Initialize InteractionView with application context
        val context = binding.root.context.applicationContext
        val view = InteractionView(context)
        // ConstraintSet.connect and the percent sizing calls need a real id to address this view.
        view.id = View.generateViewId()
        interactionView = view

        val nav = binding.blazeStoryClose
        // Close, mute and share share one listener class, told apart by the second argument: 1, 2
        // and 0.
        nav.setOnClickListener(StoryClickListener(this, 1))
        val nav2 = binding.blazeStoryMute
        nav2.setOnClickListener(StoryClickListener(this, 2))
        binding.blazeStoryShare.setOnClickListener(StoryClickListener(this, 0))

        // Width and height 0 mean match-constraint here. The real size comes later from
        // layoutInteraction or layoutInteractionWithoutBounds.
        binding.blazeInteractionContainer.addView(interactionView, ConstraintLayout.LayoutParams(0, 0))

        // A long press on close, mute or CTA is consumed with haptics off. Returning true from
        // onLongClick also stops the click from firing on release.
        nav.apply {
            isHapticFeedbackEnabled = false
            setOnLongClickListener(BlockingLongClickListener())
        }

        nav2.apply {
            isHapticFeedbackEnabled = false
            setOnLongClickListener(BlockingLongClickListener())
        }

        binding.blazeStoryCta.apply {
            isHapticFeedbackEnabled = false
            setOnLongClickListener(BlockingLongClickListener())
        }
    }

    /**
     * Sets how many progress segments to draw. A playable without an index gets one segment.
     * Otherwise every group item that has an index counts; for example, 5 items with 4 indexed
     * give 4. With no group the result is 0, so no segments are drawn.
     */
    fun countStoriesWithIndex(playable: Playable): Int {
        return if (playable.index == null) {
            1
        } else {
            storyGroup?.items?.count { it.index != null } ?: 0
        }
    }

    /**
     * Selects and fills the current story's segment, then runs the CTA grow animation. progress
     * and duration are in ms, which matches the 1000 ms threshold below.
     */
    fun updateProgress(progress: Long, duration: Long) {
        val binding = binding
        val progressBar = binding.blazeStoryProgressBar
        val index = currentStory?.index ?: 0
        // An index past the segment list, for example after a rebuild with fewer segments, goes to
        // the SDK catcher instead of stopping the CTA logic below.
        try {
            progressBar.currentIndex = index
            progressBar.segments[index].updateProgress(progress, duration)
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher(e, null)
        }

        val cta = currentStory?.cta
        if (cta != null && c_2.e(cta)) {
            // Only the GROW type animates. A null type leaves the CTA still.
            val animation = currentStory?.cta?.animation ?: return
            when (animation.type) {
                CtaAnimationType.GROW -> {
                    // Animate once each time playback passes the first second
                    if (progress >= 1000L && !animated) {
                        animated = true
                        binding.blazeStoryCta.animateGrowth()
                        if (animation.animateUpIcon) {
                            binding.blazeStoryCtaUpIcon.animateGrowthAndTranslation()
                        }
                    } else if (progress < 1000L) {
                        animated = false
                    }
                }
                null -> Unit
            }
        }
    }

    /**
     * Moves the shared player view into this page's container. The bridge must be an
     * ExoPlayerRendererBridge, because the cast throws for any other bridge.
     */
    fun attachPlayerRenderer(playerRendererBridge: PlayerRendererBridge) {
        val binding = binding
        val playerContainer = binding.blazeStoryPlayerContainer
        // The mute icon follows the companion flag, so a page reached after muting elsewhere shows
        // the same state.
        binding.blazeStoryMute.isSelected = !muted
        binding.blazeStoryMute.applyCustomImageStates(style?.buttons?.mute?.customImage)
        val playerView = (playerRendererBridge as ExoPlayerRendererBridge).playerView
        // When the view already sits in this container, nothing else happens.
        if (playerContainer != playerView.parent) {
            // Cleanup the old parent, if any.
            val oldParent = binding.root.id.getParent(playerView)
            if (oldParent != null) {
                // oldParent must be a story item root for bind to find its views.
                val oldBinding = StoryItemBinding.bind(oldParent)
                oldBinding.blazePreviewImage.visibility = View.VISIBLE
                oldBinding.blazeStoryPlayerContainer.removeView(playerView)
            }

            // The player view is attached only for Ref previews. Url and NoPreview pages keep only
            // the image.
            if (currentStory?.preview is Playable.Preview.Ref) {
                playerContainer.addView(playerView)
            }
        }
    }

    /**
     * Rebuilds the bar from scratch. It adds one segment per counted story, fills those before the
     * current index and puts a 7 px wide spacer between neighbours. For example, 4 stories at
     * index 2 give segments 0 and 1 full, 2 and 3 empty, and 3 spacers.
     */
    fun setupProgressBars(playable: Playable, style: BlazeStoryPlayerProgressBarStyle?) {
        val storiesCount = countStoriesWithIndex(playable)
        val progressBar = binding.blazeStoryProgressBar
        val currentIndex = currentStory?.index ?: 0
        try {
            try {
                // Views and the segment list are cleared together because updateProgress indexes
                // segments by story index.
                progressBar.removeAllViews()
                progressBar.segments.clear()
            } catch (e: Throwable) {
                BlazeSDK.globalThrowableCatcher(e, null)
            }
            for (i in 0 until storiesCount) {
                progressBar.addSegment(style)
                if (i < currentIndex) {
                    // Segments before the current story are shown as completed
                    val segment = progressBar.segments[i]
                    // Passing max as both progress and duration draws the segment as complete.
                    segment.updateProgress(
                        segment.binding.progressIndicator.max.toLong(),
                        segment.binding.progressIndicator.max.toLong(),
                    )
                }
                if (i < storiesCount - 1) {
                    try {
                        val spacer = View(progressBar.context)
                        // A width of 7 px and a height of -2 (WRAP_CONTENT) are used, and only
                        // between segments, never after the last one.
                        spacer.layoutParams = LinearLayout.LayoutParams(7, -2)
                        progressBar.addView(spacer)
                    } catch (e: Throwable) {
                        BlazeSDK.globalThrowableCatcher(e, null)
                    }
                }
            }
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher(e, null)
        }
    }

    /**
     * Live playables get the live chip; otherwise completed-ad content gets the ad chip, so live
     * wins when both hold. The chip shows only when its style is visible. Otherwise the title
     * spacing drops to 0 and the chip is GONE.
     */
    fun updateLiveChip(playable: Playable, style: BlazeStoryPlayerStyle) {
        val chip: BlazeStoryPlayerChipStyle?
        val show: Boolean

        when {
            playable.isLive -> {
                chip = style.chips.live
                show = true
            }
            playable.content is StoryContent.AdCompleted -> {
                chip = style.chips.ad
                show = true
            }
            else -> {
                chip = null
                show = false
            }
        }

        val binding = binding
        val title = binding.blazeStoryTitle
        val textView = binding.blazeStoryLiveChip
        val context = binding.root.context

        if (show && chip != null && chip.isVisible) {
            textView.apply {
                // Background
                val radiusPx = 32f
                val bgGradient = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadii = floatArrayOf(
                        radiusPx, radiusPx, radiusPx, radiusPx,
                        radiusPx, radiusPx, radiusPx, radiusPx,
                    )
                    setColor(chip.backgroundColor)
                    setStroke(0, 0) // width = 0
                }
                background = bgGradient
                text = chip.text
                setTextColor(chip.textColor)
                setPadding(
                    chip.padding.start.toPx,
                    chip.padding.top.toPx,
                    chip.padding.end.toPx,
                    chip.padding.bottom.toPx,
                )
            }
            // The spacing between title and chip comes from a dimension resource, rounded to whole
            // pixels.
            setTitleChipSpacing(context.resources.getDimension(2131165286).roundToInt(), title)
            textView.visibility = View.VISIBLE
            return
        }

        setTitleChipSpacing(0, title)
        textView.visibility = View.GONE
    }

    /** Runs [function] only if [item] is the page shown. */
    fun runIfCurrentStory(item: Playable, function: () -> Unit) {
        // Only story and completed-ad pages are compared by id. For other content the id is null,
        // which matches only when there is no current story or its id is null.
        val id = when (item.content) {
            is StoryContent.Story, is StoryContent.AdCompleted -> item.id
            else -> null
        }
        if (id != currentStory?.id) return
        function()
    }

    /**
     * Makes playable the current page. It clears and loads the interaction overlay, then styles
     * the CTA, chip and buttons when a style is set, then sets the title text, the segments for
     * video groups, the selected segment and the tap zones. The two blocks are caught separately,
     * so a failing interaction does not stop the rest of the page from binding.
     */
    fun bindStory(playable: Playable, isVideoType: Boolean) {
        val binding = binding
        // Set first, because StoryInteractionListener, selectSegment and setupProgressBars read
        // currentStory below.
        this.currentStory = playable

        val interaction = playable.interactionModel()

        try {
            val view = interactionView
            // Cleanup state from previous ViewHolder binding to avoid stale UI
            view.clearAnimation()
            // Hidden on every bind. Nothing in this method shows it again, so pages without an
            // interaction keep it hidden.
            view.visibility = View.INVISIBLE
            if (interaction != null) {
                val currentPlayable = currentStory
                val interactionBounds = interaction.bounds
                // Bounds give an explicit position and size. Without them, the model's percent
                // offsets and relative size are used.
                if (interactionBounds != null) {
                    layoutInteractionContainer(interactionBounds)
                } else {
                    layoutInteractionWithoutBounds(interaction)
                }

                val interactionId = interaction.id
                val htmlUrl = interaction.htmlUrl
                val initData = interaction.initData
                val userAnswer = interaction.interactedValue

                interactionView.loadInteraction(
                    interactionId,
                    htmlUrl,
                    initData,
                    interaction.designOverrides,
                    userAnswer,
                    StoryInteractionListener(this, currentPlayable, interaction),
                )
            }
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher(e, null)
        }

        try {
            val content = playable.content
            val isBanner = content is StoryContent.AdCompleted || content is StoryContent.Banner
            // The banner container shows only on non-banner pages that already hold a banner view.
            // Completed-ad and banner pages always hide it.
            val needsReset = binding.adBannerViewContainer.childCount > 0 && !isBanner
            if (needsReset) {
                binding.adBannerViewContainer.show()
            } else {
                binding.adBannerViewContainer.hide()
            }

            binding.blazePreviewImage.show()

            // The preview is reshown above and then loaded for this playable's preview source.
            loadPreviewImage(playable)

            style?.also { style ->
                bindCta(style.cta, playable)
                updateLiveChip(playable, style)
                setButtons(binding, style.buttons, playable)
            }
            setInfo(playable)

            if (isVideoType) {
                setupProgressBars(playable, style?.progressBar)
            }
            // A segment is always selected, index 0 by default, even when the bar was not rebuilt
            // because isVideoType was false.
            binding.blazeStoryProgressBar.selectSegment(currentStory?.index ?: 0)

            setupTapNavigation(listener, playable)
        } catch (e: Exception) {
            BlazeSDK.globalThrowableCatcher(e, null)
        }
    }

    /**
     * The previous and next ratios are 0.3 and 0.7 on phones and both 0.5 on tablets. The 50, the
     * false and the StoryPagerAction kinds 0 to 5 are read by setupTapZones and StoryPagerAction.
     * The fourth callback is tied to this page's playable.
     */
    fun setupTapNavigation(playerListener: StoriesPlayerBase, playable: Playable) {
        val binding = binding
        val prevNextArea = binding.blazeStoryPrevNextArea
        val root = binding.root
        val prevZoneRatio = if (root.context.isTablet()) 0.5f else 0.3f
        val nextZoneRatio = if (!root.context.isTablet()) 0.7f else 0.5f
        prevNextArea.setupTapZones(
            50,
            prevZoneRatio,
            nextZoneRatio,
            false,
            StoryPagerAction(playerListener, 0),
            StoryPagerAction(playerListener, 1),
            StoryPagerAction(playerListener, 2),
            PlayableTapAction(this, playable, playerListener),
            StoryPagerAction(playerListener, 3),
            StoryPagerAction(playerListener, 4),
            StoryPagerAction(playerListener, 5),
        )
    }

    /**
     * Always empties the banner container first, so a null ad, a null request or a missing handler
     * leaves no banner. Otherwise the SDK's Google banner handler creates and loads a view, and it
     * is added here.
     */
    fun loadBannerAd(ad: BlazeBannerAdInfo?, adUrl: BlazeContentExtraInfo?) {
        val binding = binding
        binding.adBannerViewContainer.removeAllViews()

        if (ad != null) {
            val request = ad.asRequestData(adUrl)
            if (request != null) {
                val handler = BlazeSDK.googleBannerAdHandler
                val bannerView = handler?.createAndLoadAdBannerView(
                    binding.root.context,
                    request,
                    BannerAdEventsListener(this, 1),
                )
                if (bannerView != null) {
                    binding.adBannerViewContainer.addView(bannerView)
                }
            }
        }
    }

    /**
     * Runs three ConstraintSet passes in order. The first pins interactionView's start and top to
     * the offset guidelines. The second stretches the container over the player container. The
     * third sets the guideline percents and the view's percent size. For example,
     * startOffsetPercent 0.1 and relativeWidth 0.5 start the view at 10% of the player width with
     * half its width.
     */
    fun layoutInteractionWithoutBounds(model: InteractionModel) {
        val constraints = ConstraintSet()
        val binding = binding

        // Position interactionView against the offset guidelines
        constraints.clone(binding.blazeInteractionContainer)

        val startGuideline = binding.blazeInteractionStartOffsetGuideline
        constraints.connect(
            interactionView.id,
            ConstraintSet.START,
            startGuideline.id,
            ConstraintSet.START,
        )
        val topGuideline = binding.blazeInteractionTopOffsetGuideline
        constraints.connect(
            interactionView.id,
            ConstraintSet.TOP,
            topGuideline.id,
            ConstraintSet.TOP,
        )

        val container = binding.blazeInteractionContainer
        constraints.applyTo(container)

        // Stretch the container over the player container
        val rootConstraints = ConstraintSet()
        val root = binding.root
        rootConstraints.clone(root)
        // clear drops anchors left by layoutInteractionContainer for an earlier page before the
        // four player edges are connected.
        rootConstraints.clear(container.id)
        val playerContainer = binding.blazeStoryPlayerContainer
        rootConstraints.connect(container.id, ConstraintSet.START, playerContainer.id, ConstraintSet.START)
        rootConstraints.connect(container.id, ConstraintSet.TOP, playerContainer.id, ConstraintSet.TOP)
        rootConstraints.connect(container.id, ConstraintSet.END, playerContainer.id, ConstraintSet.END)
        rootConstraints.connect(container.id, ConstraintSet.BOTTOM, playerContainer.id, ConstraintSet.BOTTOM)
        rootConstraints.applyTo(root)

        // Offsets and relative size of interactionView
        val sizeConstraints = ConstraintSet()
        // Cloned again after the root pass so the earlier start and top connections are kept.
        sizeConstraints.clone(container)

        sizeConstraints.setGuidelinePercent(startGuideline.id, model.startOffsetPercent)
        sizeConstraints.setGuidelinePercent(topGuideline.id, model.topOffsetPercent)

        sizeConstraints.constrainPercentWidth(interactionView.id, model.relativeWidth)
        sizeConstraints.constrainPercentHeight(interactionView.id, model.relativeHeight)

        sizeConstraints.applyTo(container)
    }

    /**
     * Styles and shows the CTA only when the playable has CTA content that passes the check below.
     * Otherwise both the button and its up icon are GONE.
     */
    fun bindCta(
        style: BlazeStoryPlayerCtaStyle,
        playable: Playable,
    ) {
        val binding = binding
        val cta = binding.blazeStoryCta
        val upIcon = binding.blazeStoryCtaUpIcon

        val content = playable.cta
        if (content != null && c_2.e(content)) {
            cta.setTextSize(style.textSize)
            cta.setTypefaceFromResource(style.fontResId)
            cta.setText(content.text)
            cta.setRadius(style.cornerRadius.toPx)

            cta.applyCtaStyle(content)

            // Only START positioning is handled, since the when has that single branch.
            val ctaIconStyle = style.icon
            if (ctaIconStyle != null) {
                when (ctaIconStyle.iconPositioning) {
                    BlazeStoryPlayerCtaIconStyle.BlazeIconPositioning.START -> {
                        cta.setDrawableStart(ctaIconStyle.iconResId)
                        cta.applyCtaIconTint(ctaIconStyle.iconTint, content)
                    }
                }
            }

            // The up icon is tinted with the CTA background color, with white passed as the
            // fallback. A null result leaves the tint unchanged. If parsing throws, the raw value
            // is logged and the icon is still shown.
            if (c_2.d(content)) {
                val backgroundColorHex = content.backgroundColor
                try {
                    val color = parseColorWithFallback(Color.parseColor("#FFFFFF"), backgroundColorHex)
                    if (color != null) {
                        upIcon.setColorFilter(color.toInt(), PorterDuff.Mode.SRC_IN)
                    }
                } catch (e: Exception) {
                    Log.e("Color exception - background", "$backgroundColorHex")
                }
                upIcon.visibility = View.VISIBLE
            } else {
                upIcon.visibility = View.GONE
            }

            // The gesture callback runs the CTA click only while this page is current, and a left
            // swipe runs the click action directly. Up and cancel reset drag state with kinds 1
            // and 0. The 10 is passed through to setTouchGestureListener.
            cta.setTouchGestureListener(
                10,
                CtaGestureCallback(this, playable, cta),
                onSwipeLeft = CtaClickAction(this, playable, cta),
                onActionUp = DragStateResetAction(this, 1),
                onActionCancel = DragStateResetAction(this, 0),
            )
            cta.visibility = View.VISIBLE
        } else {
            upIcon.visibility = View.GONE
            // Hide CTA button
            cta.visibility = View.GONE
        }
    }

    /**
     * Share is visible only when share data exists and sharing is enabled for stories. Exit gets
     * HIDE when its style is visible and GONE otherwise, as the mode passed with the availability.
     * The captions button uses GONE mode, is at half alpha when captions are unavailable, and gets
     * a click handler only when captions exist.
     */
    fun setButtons(
        itemBinding: StoryItemBinding,
        buttons: BlazeStoryPlayerButtonsStyle,
        playable: Playable,
    ) {
        val shareEnabled = PlayerConfigUtils.isShareEnabled(BlazePlayerType.STORIES)
        val isShareVisible = shareData(playable) != null && shareEnabled

        itemBinding.blazeStoryShare.setPlayerButtonUi(buttons.share, isShareVisible, playable.content)

        itemBinding.blazeStoryMute.setPlayerButtonUi(buttons.mute, content = playable.content)

        val hideUnlessRequired =
            if (buttons.exit.isVisible) ButtonVisibilityMode.HIDE else ButtonVisibilityMode.GONE

        itemBinding.blazeStoryClose.setExitButtonUi(
            buttons.exit,
            playable.availability,
            playable.content,
            hideUnlessRequired,
        )

        val captionsStyle = buttons.captions
        val captionsButton = binding.blazeStoryCaptions

        captionsButton.setPlayerButtonUi(captionsStyle, content = playable.content, mode = ButtonVisibilityMode.GONE)

        val captions = captionsOf(playable)

        if (captions != null) {
            captionsButton.alpha = if (captions.isAvailable()) 1.0f else 0.5f

            // Sets the selected state from the current captions status before the click handler is
            // attached.
            updateCaptionsButton()

            captionsButton.setDebouncedOnClickListener(onClick = HolderCallback(5, this, captions))
        }

        b_2.h(itemBinding.blazeStoryHeader, buttons.topStackCustomActionButtons, playable)
    }

    /**
     * Applies title text style and mute state, then rebuilds the header buttons in the style's
     * top-stack order. The first available button is constrained against the progress bar, and
     * each later one against the one before it. The title container ends at the first button's
     * start.
     */
    fun bindTitleAndTopButtons(itemBinding: StoryItemBinding, style: BlazeStoryPlayerStyle) {
        itemBinding.blazeStoryMute.isSelected = !muted
        itemBinding.blazeStoryMute.applyCustomImageStates(style.buttons.mute.customImage)

        val title: TextView = itemBinding.blazeStoryTitle
        val titleStyle: IPlayerItemTextStyle = style.title
        title.textSize = titleStyle.textSize
        title.setTextColor(titleStyle.textColor)
        title.setTypefaceFromResource(titleStyle.fontResId)

        val buttonsStyle = style.buttons
        val binding = binding
        val availableButtons = ArrayList<View>()

        // Custom buttons from an earlier bind are removed first, so rebinding a recycled holder
        // does not stack duplicates.
        for (oldView in customButtonViews) {
            binding.blazeStoryHeader.removeView(oldView)
        }
        customButtonViews.clear()

        for (button in buttonsStyle.topStackOrderMergedWithMissingCustomActionButtons) {
            val buttonView: View? = when (button) {
                BlazeStoryPlayerButtonsStyle.TopStackButtons.Exit -> binding.blazeStoryClose
                BlazeStoryPlayerButtonsStyle.TopStackButtons.Captions -> binding.blazeStoryCaptions
                BlazeStoryPlayerButtonsStyle.TopStackButtons.Mute -> binding.blazeStoryMute
                BlazeStoryPlayerButtonsStyle.TopStackButtons.Share -> binding.blazeStoryShare
                is BlazeStoryPlayerButtonsStyle.TopStackButtons.Custom -> {
                    val customStyles = buttonsStyle.topStackCustomActionButtons
                    val context = binding.root.context
                    val customView = b_2.g(
                        context,
                        button.id,
                        customStyles,
                        CustomButtonCallback(this, 6),
                    )
                    // A null custom view drops that button from the chain. The when still yields
                    // null, so it is skipped below.
                    if (customView != null) {
                        binding.blazeStoryHeader.addView(customView)
                        customButtonViews.add(customView)
                    }
                    customView
                }
            }

            if (buttonView != null) {
                availableButtons.add(buttonView)
            }
        }

        // Chain the buttons one after another below the header
        var previous: View? = null
        for (button in availableButtons) {
            if (previous != null) {
                constrainEndTo(previous.id, button)
            } else {
                constrainEndTo(binding.blazeStoryProgressBar.id, button)
                val titleContainer = binding.blazeStoryTitleAndChipContainer
                val layoutParams = titleContainer.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.endToStart = button.id
                titleContainer.layoutParams = layoutParams
            }
            constrainTopTo(binding.blazeStoryHeader.id, button)
            previous = button
        }

        // With no buttons at all, the title container is aligned to the progress bar instead of to
        // a button.
        if (previous == null) {
            constrainTopTo(binding.blazeStoryProgressBar.id, binding.blazeStoryTitleAndChipContainer)
        }
    }

    /**
     * Anchors the container on each axis to the player or the whole screen, with the same toPx
     * offset at both ends of that axis, then sizes interactionView inside it. For example,
     * xRelativeTo PLAYER with xOffset 16 insets start and end by 16 converted through toPx.
     */
    fun layoutInteractionContainer(bounds: InteractionBoundsModel) {
        val constraints = ConstraintSet()
        val binding = binding
        val root = binding.root
        val videoView = binding.blazeStoryPlayerContainer
        val container = binding.blazeInteractionContainer

        constraints.clone(root)

        val position = bounds.position

        val horizontalAnchor = when (position.xRelativeTo) {
            RelativeTo.PLAYER -> videoView.id
            RelativeTo.SCREEN -> root.id
        }

        val horizontalPadding = position.xOffset.toPx

        constraints.connect(container.id, ConstraintSet.START, horizontalAnchor, ConstraintSet.START, horizontalPadding)
        constraints.connect(container.id, ConstraintSet.END, horizontalAnchor, ConstraintSet.END, horizontalPadding)

        val verticalAnchor = when (position.yRelativeTo) {
            RelativeTo.PLAYER -> videoView.id
            RelativeTo.SCREEN -> root.id
        }

        val verticalPadding = position.yOffset.toPx

        constraints.connect(container.id, ConstraintSet.TOP, verticalAnchor, ConstraintSet.TOP, verticalPadding)
        constraints.connect(container.id, ConstraintSet.BOTTOM, verticalAnchor, ConstraintSet.BOTTOM, verticalPadding)

        constraints.applyTo(root)

        // The interaction is sized against the container, so wait until it has been laid out
        if (container.isLaidOut && !container.isLayoutRequested) {
            // Already laid out and not pending, so container.width and height are current for the
            // size ratios.
            layoutInteraction(this, bounds)
            return
        }
        // Otherwise sizing waits for the next layout pass, and the listener removes itself after
        // one call.
        container.addOnLayoutChangeListener(InteractionLayoutListener(this, bounds))
    }

    /**
     * Writes the shared companion flag, which later attachPlayerRenderer and
     * bindTitleAndTopButtons calls on any holder read. It then updates this page's icon at once.
     */
    fun setMuted(muted: Boolean) {
        StoryPlayerViewHolder.muted = muted
        val binding = binding
        binding.blazeStoryMute.isSelected = !muted
        binding.blazeStoryMute.applyCustomImageStates(style?.buttons?.mute?.customImage)
    }

    /**
     * Url previews give their URL and Ref previews ask the reference for one. NoPreview passes
     * null to loadAndCacheImage. On success, HolderCallback kind 6 runs with this holder and
     * playable.
     */
    fun loadPreviewImage(playable: Playable) {
        val url = when (val preview = playable.preview) {
            is Playable.Preview.Url -> preview.url
            is Playable.Preview.Ref -> preview.url()
            is NoPreview -> null
        }

        binding.blazePreviewImage.loadAndCacheImage(
            url,
            onSuccess = HolderCallback(6, this, playable),
        )
    }

    /**
     * Locks the player container and the preview image to a 9:16 ratio in the root constraints.
     */
    fun applyAspectRatio() {
        val constraints = ConstraintSet()
        val binding = binding

        constraints.clone(binding.root)

        val videoView = binding.blazeStoryPlayerContainer
        constraints.q(videoView.id)
        val placeholder = binding.blazePreviewImage
        constraints.q(placeholder.id)

        val root = binding.root
        constraints.q(root.id)

        // The ratio is width to height, so a side 1080 px wide yields 1920 px tall when height is
        // the derived side.
        constraints.setDimensionRatio(videoView.id, "9:16")
        constraints.setDimensionRatio(placeholder.id, "9:16")

        constraints.q(videoView.id)

        constraints.applyTo(root)
    }

    /**
     * Builds the title and last-update text and uppercases the update when the style asks.
     * EllipsizedTextSetter sets the text just before the title's next draw, after it has been laid
     * out.
     */
    fun setInfo(item: Playable) {
        var lastUpdate = item.lastUpdate

        when (style?.lastUpdate?.textCase) {
            // Locale.ROOT makes the case mapping independent of the device language.
            BlazeTextCase.Uppercase -> lastUpdate = lastUpdate?.uppercase(Locale.ROOT)
            else -> Unit
        }

        // Title and last update are shown only when their styles are visible
        val titleText = if (style?.title?.isVisible == true) item.title ?: "" else ""

        val infoText = if (style?.lastUpdate?.isVisible == true) lastUpdate ?: "" else ""

        val title = binding.blazeStoryTitle
        OneShotPreDrawListener.add(
            title,
            EllipsizedTextSetter(title, title, titleText, infoText, 2131099713, 2131165288),
        )
    }

    /**
     * Destroys the current captions view and empties its container. When the captions button style
     * is visible and the current story has captions, it adds a fresh CaptionsView filling the
     * container. setup always runs on the new view, loading only when captions are available, and
     * htmlView then points to it.
     */
    fun resetInteraction() {
        val binding = binding

        try {
            htmlView?.destroy()
            this.htmlView = null
            binding.blazeCaptionsContainer.removeAllViews()

            val captionsStyle = style?.buttons?.captions
            if (captionsStyle != null && captionsStyle.isVisible) {
                val story = currentStory
                if (story != null) {
                    val captions = captionsOf(story)
                    if (captions != null) {
                        // The load action gets the story this view was built for, together with
                        // the view and its id.
                        val snapshot = currentStory
                        val captionsView = CaptionsView(binding.root.context.applicationContext)
                        captionsView.id = View.generateViewId()
                        val newId = captionsView.id
                        binding.blazeCaptionsContainer.addView(
                            captionsView,
                            ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ),
                        )
                        captionsView.setup()

                        if (captions.isAvailable()) {
                            captionsView.loadAndInitialize(
                                captionsInteractionListener = CaptionsLoadAction(captionsView, newId, this, snapshot, 0),
                            )
                        }
                        this.htmlView = captionsView
                    }
                }
            }
        } catch (t: Throwable) {
            BlazeSDK.globalThrowableCatcher(t, null)
        }
    }

    /**
     * The button is selected only when the captions status is AVAILABLE_ON. Nothing changes
     * without a current story or captions.
     */
    fun updateCaptionsButton() {
        val captionsButton = binding.blazeStoryCaptions
        val story = currentStory ?: return
        val captions = captionsOf(story) ?: return
        captionsButton.isSelected = captions.status() == AvailabilityState.AVAILABLE_ON
        captionsButton.applyCustomImageStates(style?.buttons?.captions?.customImage)
    }

    /** Binds a story: its style and header, its first page, then its banner. */
    fun bindPlaylistItem(item: PlaylistItem, style: BlazeStoryPlayerStyle?, extraInfo: BlazeContentExtraInfo) {
        storyGroup = item
        this.style = style
        style?.let { bindTitleAndTopButtons(binding, it) }
        applyAspectRatio()
        // An empty group stops here, so no story is bound and no banner is loaded.
        val first = item.playables.firstOrNull() ?: return
        bindStory(first, true)
        loadBannerAd(item.bannerAdInfo, extraInfo)
    }

    companion object {
        /**
         * One flag for all holders, starting muted.
         */
        @JvmField
        var muted: Boolean = true

        /**
         * Turns bounds into guideline percents inside the container. An absolute size becomes a
         * fraction of the container's current size; for example, 100 px over a 360 px wide
         * container gives 0.278. A given ratio is used as is. A size with neither an absolute
         * value nor a ratio returns before anything changes. The container must already have its
         * size, which is why layoutInteractionContainer may defer this call.
         */
        @JvmStatic
        fun layoutInteraction(
            item: StoryPlayerViewHolder,
            bounds: InteractionBoundsModel,
        ) {
            val binding = item.binding
            val interactionView = item.interactionView

            val constraints = ConstraintSet()

            val container = binding.blazeInteractionContainer
            val bottomGuideline = binding.blazeInteractionBottomGuideline
            val topGuideline = binding.blazeInteractionTopGuideline
            val endGuideline = binding.blazeInteractionEndGuideline
            val startGuideline = binding.blazeInteractionStartGuideline

            constraints.clone(container)

            val size = bounds.size
            val position = bounds.position

            // Normalize width & height against the container
            val width = size.absoluteWidth
            val factorW: Float = if (width != null) {
                width.toPx.toFloat() / container.width
            } else {
                size.widthRatio ?: return
            }

            val height = size.absoluteHeight
            val factorH: Float = if (height != null) {
                height.toPx.toFloat() / container.height
            } else {
                size.heightRatio ?: return
            }

            // The view is held between the start and end guidelines, so moving those guidelines
            // sets both its width and its x position.
            constraints.connect(
                interactionView.id,
                ConstraintSet.START,
                startGuideline.id,
                ConstraintSet.END,
            )

            constraints.connect(
                interactionView.id,
                ConstraintSet.END,
                endGuideline.id,
                ConstraintSet.START,
            )

            // Example with factorW 0.278: the start edge uses 0..0.278, the end edge 0.722..1, and
            // centred 0.361..0.639. Any other x position leaves the guidelines unchanged.
            when (position.xPosition) {
                BlazeObjectXPosition.START, BlazeObjectXPosition.START_TO_START -> {
                    constraints.setGuidelinePercent(startGuideline.id, 0f)
                    constraints.setGuidelinePercent(endGuideline.id, factorW)
                }
                BlazeObjectXPosition.END, BlazeObjectXPosition.END_TO_END -> {
                    constraints.setGuidelinePercent(startGuideline.id, 1 - factorW)
                    constraints.setGuidelinePercent(endGuideline.id, 1f)
                }
                BlazeObjectXPosition.CENTER, BlazeObjectXPosition.CENTER_X -> {
                    val margin = (1 - factorW) / 2
                    constraints.setGuidelinePercent(startGuideline.id, margin)
                    constraints.setGuidelinePercent(endGuideline.id, factorW + margin)
                }
                else -> Unit
            }

            // Top and bottom guidelines bound the view vertically in the same way.
            constraints.connect(
                interactionView.id,
                ConstraintSet.TOP,
                topGuideline.id,
                ConstraintSet.TOP,
            )

            constraints.connect(
                interactionView.id,
                ConstraintSet.BOTTOM,
                bottomGuideline.id,
                ConstraintSet.BOTTOM,
            )

            // The vertical axis mirrors the horizontal one. Top uses 0 to factorH, bottom uses 1 -
            // factorH to 1, and centre splits the leftover evenly. Any other y position leaves the
            // guidelines unchanged.
            when (position.yPosition) {
                BlazeObjectYPosition.TOP, BlazeObjectYPosition.TOP_TO_TOP -> {
                    constraints.setGuidelinePercent(topGuideline.id, 0f)
                    constraints.setGuidelinePercent(bottomGuideline.id, factorH)
                }
                BlazeObjectYPosition.BOTTOM, BlazeObjectYPosition.BOTTOM_TO_BOTTOM -> {
                    constraints.setGuidelinePercent(topGuideline.id, 1 - factorH)
                    constraints.setGuidelinePercent(bottomGuideline.id, 1f)
                }
                BlazeObjectYPosition.CENTER, BlazeObjectYPosition.CENTER_Y -> {
                    val margin = (1 - factorH) / 2
                    constraints.setGuidelinePercent(topGuideline.id, margin)
                    constraints.setGuidelinePercent(bottomGuideline.id, factorH + margin)
                }
                else -> Unit
            }

            // Applied once, after both axes are set.
            constraints.applyTo(container)
        }
    }
}

/** Takes long clicks so they do nothing (and give no haptic of their own). */
class BlockingLongClickListener : View.OnLongClickListener {
    /**
     * Returning true marks the long click as handled.
     */
    override fun onLongClick(v: View): Boolean = true
}

/** Sizes the interaction once its container has been laid out, then stops listening. */
class InteractionLayoutListener(
    private val holder: StoryPlayerViewHolder,
    private val bounds: InteractionBoundsModel,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        // Removed first so sizing runs for a single layout pass, even if layoutInteraction causes
        // another.
        v.removeOnLayoutChangeListener(this)
        StoryPlayerViewHolder.layoutInteraction(holder, bounds)
    }
}

/** Mutes or unmutes the page before (kind 0) or after (kind 1) the current one. */
class NeighborMuteAction(private val muted: Boolean, private val kind: Int) : (StoryPlayerViewHolder) -> Unit {
    override fun invoke(holder: StoryPlayerViewHolder) {
        holder.setMuted(muted)
    }
}

/** Hands a found page holder to its waiter on the holder view's thread. */
class HolderCallbackRunnable(
    private val onHolderFound: (StoryPlayerViewHolder) -> Unit,
    private val holder: StoryPlayerViewHolder,
) : Runnable {
    override fun run() = onHolderFound(holder)
}

/** A touch on the CTA button runs its click while the button's page is still the holder's current story. */
class CtaGestureCallback(
    private val holder: StoryPlayerViewHolder,
    private val playable: Playable,
    private val button: BlazeTextWithIconButton,
) : (MotionEvent) -> Unit {
    override fun invoke(event: MotionEvent) {
        // The event is not inspected. The click runs only while playable is still this holder's
        // current story.
        holder.runIfCurrentStory(playable, CtaClickAction(button, holder, playable))
    }
}
