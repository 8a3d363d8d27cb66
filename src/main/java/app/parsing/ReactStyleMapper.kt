/*
 * Turns an optional React Native ReadableMap into a player style for one of three players:
 * moments, story or videos. Each extension function follows the same path. A null map returns the
 * SDK's default style for that player. Otherwise the map is converted and deserialized into the
 * matching React style model, and that model is overlaid on the style from base(). Only fields
 * present in the model replace base values; an absent field, or a color that parses to null, keeps
 * the base value through an elvis fallback. Nested sections are edited in place and written back,
 * with colors, fonts, drawables and sub-styles handled by BlazeReactStyleMapper and
 * BlazeStyleMapper helpers.
 */
package app.parsing

import android.content.Context
import android.util.Log

import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaIconStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerCtaIconStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerCtaStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.rtnblazesdk.utils.parsing.a_2
import com.facebook.react.bridge.ReadableMap
import app.blaze.style.mapToBlazeEnumClass

import bridge.style.BlazeReactStyleMapper
import chips.ChipStyleMerger
import app.blaze.style.BlazeStyleMapper

import unnamed.BlazeReactMomentsPlayerStyle
import unnamed.BlazeReactStoryPlayerStyle
import unnamed.BlazeReactVideosPlayerStyle

/**
 * Returns BlazeSDK.defaultMomentsPlayerStyle only for a null map. A map that fails conversion or
 * deserialization returns BlazeMomentsPlayerStyle.base() unchanged, not the SDK default, because
 * parsedReact becomes null and the override block is skipped.
 */
fun ReadableMap?.toMomentsPlayerStyle(context: Context): BlazeMomentsPlayerStyle {
    if (this == null) return BlazeSDK.defaultMomentsPlayerStyle
    // Map -> JSON -> React style model; each step logs its failure and yields null
    val parsedReact = try {
        // An exception from this first call is caught by the outer catch and logged with the
        // toDataClass message. An exception from fromJson below is caught by the inner catch and
        // logged as fromJsonString, so the log shows which stage failed.
        val json = a_2.b(this)
        try {
            // Any exception here gives null for the whole model, so one bad value in the map
            // discards every override, not just that field.
            a_2.a().fromJson(json, BlazeReactMomentsPlayerStyle::class.java)
        } catch (e: Exception) {
            Log.e("GsonUtils", "fromJsonString: $e")
            null
        }
    } catch (e: Exception) {
        Log.e("GsonUtils", "toDataClass: $e")
        null
    }
    // Every override below is written into this object, and it is returned whether or not parsing
    // succeeded.
    val base = BlazeMomentsPlayerStyle.base()
    // Inside base.apply, unqualified names such as headingText refer to the base style. Fields of
    // bs and of each react block supply the overrides.
    parsedReact?.let { bs ->
        base.apply {
            // apply returns its receiver, so this assignment writes the same heading object back
            // after editing it in place. Each property takes the React value when it is non-null
            // and otherwise keeps its own. Example: textSize 14 in the map replaces the base size,
            // while a missing textColor leaves the base color as it was.
            headingText = headingText.apply {
                bs.headingText?.let { react ->
                    textSize = react.textSize ?: textSize
                    // When parseColorOrNull gives null, the elvis keeps the existing color instead
                    // of clearing it.
                    textColor = BlazeReactStyleMapper.parseColorOrNull(react.textColor)
                        ?: textColor
                    // A font entry is resolved to a resource id through the context. With no font
                    // in the React model, the current fontResId stays.
                    fontResId = react.font?.let {
                        BlazeStyleMapper.resolveFontResId(
                            it,
                            context
                        )
                    } ?: fontResId
                    // contentSource arrives as a React value and is converted by
                    // mapToBlazeEnumClass to the SDK enum this property holds.
                    contentSource = react.contentSource?.mapToBlazeEnumClass()
                        ?: contentSource
                    isVisible = react.isVisible ?: isVisible
                }
            }
            // Body text uses the same per-field fallback rules as the heading above, including the
            // same font and content-source conversion.
            bodyText = bodyText.apply {
                bs.bodyText?.let { react ->
                    textSize = react.textSize ?: textSize
                    textColor = BlazeReactStyleMapper.parseColorOrNull(react.textColor)
                        ?: textColor
                    fontResId = react.font?.let {
                        BlazeStyleMapper.resolveFontResId(
                            it,
                            context
                        )
                    } ?: fontResId
                    contentSource = react.contentSource?.mapToBlazeEnumClass()
                        ?: contentSource
                    isVisible = react.isVisible ?: isVisible
                }
            }
            // Each button is handed to applyPlayerButtonStyle through also, and the helper's
            // return value is discarded. Any change it makes must therefore land on the passed
            // object. A null react entry such as react.mute is passed through as is, so the helper
            // decides what a missing button means.
            buttons = buttons.apply {
                bs.buttons?.let { react ->
                    mute = mute.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.mute, context)
                    }
                    exit = exit.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.exit, context)
                    }
                    share = share.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.share, context)
                    }
                    like = like.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.like, context)
                    }
                    play = play.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.play, context)
                    }
                }
            }
            // Moments chips override only the ad chip, field by field. The story mapper instead
            // merges whole chips through ChipStyleMerger.
            chips = chips.apply {
                bs.chips?.let { reactChips ->
                    ad = ad.apply {
                        reactChips.ad?.let { react ->
                            padding = BlazeReactStyleMapper.applyMarginsToInsets(
                                padding,
                                react.titlePadding
                            )
                            // A null text in the React chip keeps the base label.
                            text = react.text ?: text
                            textColor = BlazeReactStyleMapper.parseColorOrNull(react.textColor)
                                ?: textColor
                            backgroundColor = BlazeReactStyleMapper.parseColorOrNull(react.backgroundColor)
                                ?: backgroundColor
                            isVisible = react.isVisible ?: isVisible
                        }
                    }
                }
            }
            // Corner radius, width and height arrive as plain numbers and are wrapped in BlazeDp;
            // a missing value keeps the base dimension. Example: width 120 becomes BlazeDp(120),
            // while no width leaves the base width untouched.
            cta = cta.apply {
                bs.cta?.let { react ->
                    cornerRadius = react.cornerRadius?.let { BlazeDp(it) } ?: cornerRadius
                    textSize = react.textSize ?: textSize
                    fontResId = react.font?.let { BlazeStyleMapper.resolveFontResId(it, context) } ?: fontResId
                    width = react.width?.let { BlazeDp(it) } ?: width
                    height = react.height?.let { BlazeDp(it) } ?: height
                    // Positioning and alignment are assigned only when present. This has the same
                    // keep-current effect as the elvis pattern used elsewhere.
                    react.layoutPositioning?.let {
                        layoutPositioning = it.mapToBlazeEnumClass()
                    }
                    react.horizontalAlignment?.let {
                        horizontalAlignment = it.mapToBlazeEnumClass()
                    }
                    // This block runs only when the React CTA has an icon entry. Without one, the
                    // current icon, null or not, is left untouched.
                    react.icon?.let { reactIcon ->
                        icon = run {
                            val current = icon
                            // resolvedResId is null when the React icon has no iconImage.
                            val resolvedResId =
                                reactIcon.iconImage?.let {
                                    BlazeReactStyleMapper.resolveDrawableResId(
                                        it,
                                        context
                                    )
                                }
                            // The generic mapToBlazeEnumClass result is cast to the moments CTA
                            // positioning type. A null iconPositioning stays null.
                            val resolvedPosition = reactIcon.iconPositioning?.mapToBlazeEnumClass()
                                as BlazeMomentsPlayerCtaIconStyle.BlazeIconPositioning?
                            if (current != null) {
                                // When an icon already exists, tint, positioning and image are
                                // each replaced only if the React entry supplies them, and the
                                // same icon object is kept.
                                current.iconTint = BlazeReactStyleMapper.parseColorOrNull(reactIcon.iconTint)
                                    ?: current.iconTint
                                current.iconPositioning = resolvedPosition ?: current.iconPositioning
                                current.iconResId = resolvedResId ?: current.iconResId
                                current
                            } else if (resolvedResId != null && resolvedPosition != null) {
                                // A new icon style needs both an image and a positioning
                                BlazeMomentsPlayerCtaIconStyle(
                                    resolvedResId,
                                    resolvedPosition,
                                    BlazeReactStyleMapper.parseColorOrNull(reactIcon.iconTint)
                                        ?: current?.iconTint
                                )
                            } else {
                                // With no existing icon and a missing image or positioning, the
                                // icon stays null. Example: iconImage set but iconPositioning
                                // absent, with no base icon, produces no icon at all.
                                null
                            }
                        }
                    }
                }
            }
            // The background color is set only when the parse gives a non-null color.
            BlazeReactStyleMapper.parseColorOrNull(bs.backgroundColor)?.let { this.backgroundColor = it }
            // Header gradient visibility and both colors fall back independently. A map giving
            // only startColor therefore keeps the base endColor.
            headerGradient = headerGradient.apply {
                bs.headerGradient?.let { react ->
                    isVisible = react.isVisible ?: isVisible
                    startColor = BlazeReactStyleMapper.parseColorOrNull(react.startColor)
                        ?: startColor
                    endColor = BlazeReactStyleMapper.parseColorOrNull(react.endColor)
                        ?: endColor
                }
            }

            // This is written with also and an explicit it, but the effect matches the apply
            // blocks: the same gradient object is edited and reassigned. Unlike the header
            // gradient, endPositioning can also be overridden here.
            footerGradient = footerGradient.also {
                bs.footerGradient?.let { reactFooterGradient ->
                    it.isVisible = reactFooterGradient.isVisible ?: it.isVisible
                    it.startColor =
                        BlazeReactStyleMapper.parseColorOrNull(reactFooterGradient.startColor)
                            ?: it.startColor
                    it.endColor =
                        BlazeReactStyleMapper.parseColorOrNull(reactFooterGradient.endColor)
                            ?: it.endColor
                    it.endPositioning =
                        reactFooterGradient.endPositioning?.mapToBlazeEnumClass()
                            ?: it.endPositioning
                }
            }

            // Playing and paused states are passed to applySeekBarStyle with their React
            // counterparts, and whatever it returns replaces the state. horizontalSpacing becomes
            // horizontalMargin and bottomSpacing becomes bottomMargin, both wrapped in BlazeDp.
            seekBar = seekBar.apply {
                bs.seekBar?.let { react ->
                    isVisible = react.isVisible ?: isVisible
                    playingState = BlazeReactStyleMapper.applySeekBarStyle(
                        playingState,
                        react.playingState,
                        context
                    )
                    pausedState = BlazeReactStyleMapper.applySeekBarStyle(
                        pausedState,
                        react.pausedState,
                        context
                    )
                    horizontalMargin = react.horizontalSpacing?.let {
                        BlazeDp(it)
                    } ?: horizontalMargin
                    bottomMargin = react.bottomSpacing?.let {
                        BlazeDp(it)
                    } ?: bottomMargin
                }
            }
            // Only the first-time slide's show flag is set directly here. The background, CTA,
            // titles and instructions each go through a dedicated helper or resource lookup.
            firstTimeSlide = firstTimeSlide.apply {
                bs.firstTimeSlide?.let { react ->
                    show = react.show ?: show
                    // Only the colorFileName inside backgroundColor is used, and it is looked up
                    // as a color resource id. resolveColorResId takes the context first, unlike
                    // the other helpers.
                    backgroundColorResId = react.backgroundColor?.colorFileName?.let {
                        BlazeReactStyleMapper.resolveColorResId(
                            context,
                            it
                        )
                    } ?: backgroundColorResId
                    // The CTA and both titles go to helpers that take the current value plus the
                    // React part and return the replacement. A null React part is passed through,
                    // so each helper decides what happens then.
                    cta = BlazeReactStyleMapper.applyFirstTimeSlideCtaStyle(
                        cta,
                        react.cta,
                        context
                    )
                    mainTitle = BlazeReactStyleMapper.applyFirstTimeSlideTextStyle(
                        mainTitle,
                        react.mainTitle,
                        context
                    )
                    subtitle = BlazeReactStyleMapper.applyFirstTimeSlideTextStyle(
                        subtitle,
                        react.subtitle,
                        context
                    )
                    // Moments instructions are next, pause, play and previous. The story mapper
                    // uses forward, pause, backward and transition instead.
                    instructions = instructions.apply {
                        react.instructions?.let { reactInstructions ->
                            next = BlazeReactStyleMapper.applyFirstTimeSlideInstructionStyle(
                                next,
                                reactInstructions.next,
                                context
                            )
                            pause = BlazeReactStyleMapper.applyFirstTimeSlideInstructionStyle(
                                pause,
                                reactInstructions.pause,
                                context
                            )
                            play = BlazeReactStyleMapper.applyFirstTimeSlideInstructionStyle(
                                play,
                                reactInstructions.play,
                                context
                            )
                            previous = BlazeReactStyleMapper.applyFirstTimeSlideInstructionStyle(
                                previous,
                                reactInstructions.previous,
                                context
                            )
                        }
                    }
                }
            }
            // Alignment and display mode are top-level fields of the React model. Each maps
            // straight to an SDK enum, and only when present.
            bs.bottomComponentsAlignment?.let {
                bottomComponentsAlignment = it.mapToBlazeEnumClass()
            }

            bs.playerDisplayMode?.let {
                playerDisplayMode = it.mapToBlazeEnumClass()
            }
        }
    }
    // The same base object is returned in both the parsed and the unparsed case.
    return base
}

/**
 * Follows the same flow as the moments mapper, for the story player. A null map gives
 * BlazeSDK.defaultStoryPlayerStyle, and a failed parse gives base() unchanged.
 */
fun ReadableMap?.toStoryPlayerStyle(context: Context): BlazeStoryPlayerStyle {
    if (this == null) return BlazeSDK.defaultStoryPlayerStyle
    // Map -> JSON -> React style model; each step logs its failure and yields null
    val parsedReact = try {
        // Error handling has the same two stages as the moments mapper: the outer catch logs
        // toDataClass and the inner catch logs fromJsonString.
        val json = a_2.b(this)
        try {
            a_2.a().fromJson(json, BlazeReactStoryPlayerStyle::class.java)
        } catch (e: Exception) {
            Log.e("GsonUtils", "fromJsonString: $e")
            null
        }
    } catch (e: Exception) {
        Log.e("GsonUtils", "toDataClass: $e")
        null
    }
    val base = BlazeStoryPlayerStyle.base()
    parsedReact?.let { bs ->
        base.apply {
            // The story title has no contentSource, unlike the moments heading. Font, size, color
            // and visibility each fall back independently.
            title = title.apply {
                bs.title?.let { react ->
                    fontResId = react.font?.let { BlazeStyleMapper.resolveFontResId(it, context) } ?: fontResId
                    textSize = react.textSize ?: textSize
                    textColor = BlazeReactStyleMapper.parseColorOrNull(react.textColor)
                        ?: textColor
                    isVisible = react.isVisible ?: isVisible
                }
            }
            lastUpdate = lastUpdate.apply {
                bs.lastUpdate?.let { react ->
                    fontResId = react.font?.let {
                        BlazeStyleMapper.resolveFontResId(
                            it,
                            context
                        )
                    } ?: fontResId
                    textColor = BlazeReactStyleMapper.parseColorOrNull(react.textColor)
                        ?: textColor
                    textSize = react.textSize ?: textSize
                    // textCase is read only for lastUpdate, and is converted to the SDK enum when
                    // present.
                    textCase = react.textCase?.mapToBlazeEnumClass() ?: textCase
                    isVisible = react.isVisible ?: isVisible
                }
            }
            // Story buttons cover only mute, exit and share. Like and play are read only by the
            // moments mapper.
            buttons = buttons.apply {
                bs.buttons?.let { react ->
                    mute = mute.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.mute, context)
                    }
                    exit = exit.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.exit, context)
                    }
                    share = share.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.share, context)
                    }
                }
            }
            // Both chips are replaced by whatever ChipStyleMerger.merge returns for the current
            // chip and the React chip. How a null React chip is handled is up to that merger.
            chips = chips.apply {
                bs.chips?.let { react ->
                    live = ChipStyleMerger.merge(live, react.live)
                    ad = ChipStyleMerger.merge(ad, react.ad)
                }
            }
            // Unlike the moments mapper, this assigns unconditionally. The elvis still keeps the
            // current color when parsing gives null, so the effect is the same.
            backgroundColor = BlazeReactStyleMapper.parseColorOrNull(
                bs.backgroundColor
            ) ?: backgroundColor
            // The story CTA overrides only corner radius, text size and font. Width, height, icon
            // and positioning are not read here.
            cta = cta.apply {
                bs.cta?.let { react ->
                    cornerRadius = react.cornerRadius?.let { BlazeDp(it) } ?: cornerRadius
                    textSize = react.textSize ?: textSize
                    fontResId = react.font?.let { BlazeStyleMapper.resolveFontResId(it, context) } ?: fontResId
                }
            }
            headerGradient = headerGradient.apply {
                bs.headerGradient?.let { react ->
                    isVisible = react.isVisible ?: isVisible
                    startColor = BlazeReactStyleMapper.parseColorOrNull(react.startColor)
                        ?: startColor
                    endColor = BlazeReactStyleMapper.parseColorOrNull(react.endColor)
                        ?: endColor
                }
            }
            // The slide itself is not reassigned; it is edited in place through apply. The nested
            // assignments still replace cta, the titles and the instructions with the helpers'
            // results.
            firstTimeSlide.apply {
                bs.firstTimeSlide?.let { react ->
                    show = react.show ?: show
                    backgroundColorResId = react.backgroundColor?.colorFileName?.let {
                        BlazeReactStyleMapper.resolveColorResId(
                            context,
                            it
                        )
                    } ?: backgroundColorResId
                    cta = BlazeReactStyleMapper.applyFirstTimeSlideCtaStyle(
                        cta,
                        react.cta,
                        context
                    )
                    mainTitle = BlazeReactStyleMapper.applyFirstTimeSlideTextStyle(
                        mainTitle,
                        react.mainTitle,
                        context
                    )
                    subtitle = BlazeReactStyleMapper.applyFirstTimeSlideTextStyle(
                        subtitle,
                        react.subtitle,
                        context
                    )
                    // Story instructions are forward, pause, backward and transition, each
                    // replaced by the helper's result for its React counterpart.
                    instructions = instructions.apply {
                        react.instructions?.let { reactInstructions ->
                            forward = BlazeReactStyleMapper.applyFirstTimeSlideInstructionStyle(
                                forward,
                                reactInstructions.forward,
                                context
                            )
                            pause = BlazeReactStyleMapper.applyFirstTimeSlideInstructionStyle(
                                pause,
                                reactInstructions.pause,
                                context
                            )
                            backward = BlazeReactStyleMapper.applyFirstTimeSlideInstructionStyle(
                                backward,
                                reactInstructions.backward,
                                context
                            )
                            transition = BlazeReactStyleMapper.applyFirstTimeSlideInstructionStyle(
                                transition,
                                reactInstructions.transition,
                                context
                            )
                        }
                    }
                }
            }

            // The progress bar's background and progress colors each fall back to their current
            // values when parsing gives null.
            progressBar = progressBar.apply {
                bs.progressBar?.let { react ->
                    backgroundColor = BlazeReactStyleMapper.parseColorOrNull(react.backgroundColor)
                        ?: backgroundColor
                    progressColor = BlazeReactStyleMapper.parseColorOrNull(react.progressColor)
                        ?: progressColor
                }
            }
        }
    }
    // The base object is returned whether or not the story overrides were applied.
    return base
}

/**
 * Follows the same flow as the mappers above, for the videos player. A null map returns
 * BlazeSDK.defaultVideosPlayerStyle, and a failed parse returns base() unchanged.
 */
fun ReadableMap?.toVideosPlayerStyle(context: Context): BlazeVideosPlayerStyle {
    if (this == null) return BlazeSDK.defaultVideosPlayerStyle
    // Map -> JSON -> React style model; each step logs its failure and yields null
    val parsedReact = try {
        val json = a_2.b(this)
        try {
            a_2.a().fromJson(json, BlazeReactVideosPlayerStyle::class.java)
        } catch (e: Exception) {
            Log.e("GsonUtils", "fromJsonString: $e")
            null
        }
    } catch (e: Exception) {
        Log.e("GsonUtils", "toDataClass: $e")
        null
    }
    val base = BlazeVideosPlayerStyle.base()
    parsedReact?.let { bs ->
        base.apply {
            headingText = headingText.apply {
                bs.headingText?.let { react ->
                    textSize = react.textSize ?: textSize
                    textColor = BlazeReactStyleMapper.parseColorOrNull(react.textColor)
                        ?: textColor
                    fontResId = react.font?.let {
                        BlazeStyleMapper.resolveFontResId(
                            it,
                            context
                        )
                    } ?: fontResId
                    contentSource = react.contentSource?.mapToBlazeEnumClass()
                        ?: contentSource
                    isVisible = react.isVisible ?: isVisible
                    // maxLines takes the React numberOfLines. Only the videos heading reads this
                    // field.
                    maxLines = react.numberOfLines ?: maxLines
                }
            }
            // Videos buttons add playPause, previous and next to the shared ones. Each goes
            // through applyPlayerButtonStyle, and its return value is discarded as in the other
            // mappers.
            buttons = buttons.apply {
                bs.buttons?.let { react ->
                    mute = mute.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.mute, context)
                    }
                    exit = exit.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.exit, context)
                    }
                    share = share.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.share, context)
                    }
                    like = like.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.like, context)
                    }
                    playPause = playPause.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.playPause, context)
                    }
                    previous = previous.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.previous, context)
                    }
                    next = next.also {
                        BlazeReactStyleMapper.applyPlayerButtonStyle(it, react.next, context)
                    }
                }
            }

            // CTA dimensions and font follow the moments rules. The videos CTA reads no
            // layoutPositioning or horizontalAlignment, but it adds the visibility mode below.
            cta = cta.apply {
                bs.cta?.let { react ->
                    cornerRadius = react.cornerRadius?.let { BlazeDp(it) } ?: cornerRadius
                    textSize = react.textSize ?: textSize
                    fontResId = react.font?.let { BlazeStyleMapper.resolveFontResId(it, context) } ?: fontResId
                    width = react.width?.let { BlazeDp(it) } ?: width
                    height = react.height?.let { BlazeDp(it) } ?: height
                    // Icon handling mirrors the moments CTA, using BlazeVideosPlayerCtaIconStyle
                    // and its positioning type: an existing icon is edited, and a new one needs
                    // both an image and a positioning.
                    react.icon?.let { reactIcon ->
                        icon = run {
                            val current = icon
                            val resolvedResId =
                                reactIcon.iconImage?.let {
                                    BlazeReactStyleMapper.resolveDrawableResId(
                                        it,
                                        context
                                    )
                                }
                            val resolvedPosition = reactIcon.iconPositioning?.mapToBlazeEnumClass()
                                as BlazeVideosPlayerCtaIconStyle.BlazeIconPositioning?
                            if (current != null) {
                                current.iconTint = BlazeReactStyleMapper.parseColorOrNull(reactIcon.iconTint)
                                    ?: current.iconTint
                                current.iconPositioning = resolvedPosition ?: current.iconPositioning
                                current.iconResId = resolvedResId ?: current.iconResId
                                current
                            } else if (resolvedResId != null && resolvedPosition != null) {
                                // A new icon style needs both an image and a positioning
                                BlazeVideosPlayerCtaIconStyle(
                                    resolvedResId,
                                    resolvedPosition,
                                    BlazeReactStyleMapper.parseColorOrNull(reactIcon.iconTint)
                                        ?: current?.iconTint
                                )
                            } else {
                                null
                            }
                        }
                    }
                    // ctaVisibility is read as a map whose type string picks the mode. A missing
                    // map, a missing or non-string type, or an unrecognised type all keep the
                    // current visibility.
                    visibility = run {
                        val current = visibility
                        val ctaMap = react.ctaVisibility
                        val type = ctaMap?.get("type") as? String
                        when (type) {
                            "alwaysVisible" -> BlazeVideosPlayerCtaStyle.BlazeCTAVisibility.AlwaysVisible
                            "visibleAfterOverlayHidden" -> {
                                // duration must already be a Double; a missing duration, or one
                                // stored as another numeric type, falls back to the current
                                // visibility. Example: type visibleAfterOverlayHidden with
                                // duration 2.5 gives VisibleAfterOverlayHidden(2.5), and the same
                                // type without a duration keeps the current setting.
                                val duration = ctaMap?.get("duration") as? Double
                                duration?.let {
                                    BlazeVideosPlayerCtaStyle.BlazeCTAVisibility.VisibleAfterOverlayHidden(
                                        it
                                    )
                                }
                                    ?: current
                            }

                            else -> current
                        }
                    }
                }
            }

            // The background color is assigned only when the parse gives a non-null color.
            BlazeReactStyleMapper.parseColorOrNull(bs.backgroundColor)?.let { c ->
                backgroundColor = c
            }

            // The seek bar follows the moments rules: both states are replaced by
            // applySeekBarStyle's result, and the spacing values become BlazeDp margins.
            seekBar = seekBar.apply {
                bs.seekBar?.let { react ->
                    isVisible = react.isVisible ?: isVisible
                    playingState = BlazeReactStyleMapper.applySeekBarStyle(
                        playingState,
                        react.playingState,
                        context
                    )
                    pausedState = BlazeReactStyleMapper.applySeekBarStyle(
                        pausedState,
                        react.pausedState,
                        context
                    )
                    horizontalMargin = react.horizontalSpacing?.let {
                        BlazeDp(it)
                    } ?: horizontalMargin
                    bottomMargin = react.bottomSpacing?.let {
                        BlazeDp(it)
                    } ?: bottomMargin
                }
            }
        }
    }
    // The base object is returned whether or not the videos overrides were applied.
    return base
}
