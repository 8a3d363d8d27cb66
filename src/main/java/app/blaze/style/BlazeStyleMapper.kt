/*
 * Layers optional React Native style overrides onto native widget-item style objects, one field at
 * a time: a non-null override replaces the value, and a null leaves the default. Each entry point
 * returns the given default untouched when the whole override object is null. Otherwise it mutates
 * that default inside apply and returns the same instance, so the caller's object is changed in
 * place rather than copied. The badge, status indicator and image border styles pass their
 * position to mapPositioning and each of their four live/read/unread states to the matching state
 * method, which reuses applyTitleTextStyle for nested text. Colors, drawables and insets go
 * through BlazeReactStyleMapper, and fonts through resolveFontResId.
 */
package app.blaze.style

import android.content.Context

import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectPositioning
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectXPosition
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectYPosition
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemBadgeStateStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemBadgeStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemImageContainerBorderStateStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemImageContainerBorderStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStatusIndicatorStateStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStatusIndicatorStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemTextStyle

import bridge.style.BlazeReactStyleMapper

import unnamed.BlazeReactObjectPositioning
import unnamed.BlazeReactTitleFont
import unnamed.BlazeReactTitleStyle
import unnamed.BlazeReactWidgetItemBadgeStateStyle
import unnamed.BlazeReactWidgetItemBadgeStyle
import unnamed.BlazeReactWidgetItemImageContainerBorderStateStyle
import unnamed.BlazeReactWidgetItemImageContainerBorderStyle
import unnamed.BlazeReactWidgetItemStatusIndicatorStateStyle
import unnamed.BlazeReactWidgetItemStatusIndicatorStyle

/**
 * Applies nullable RN style overrides onto native default styles.
 */
object BlazeStyleMapper {

    /**
     * Each axis is handled on its own, so an override that sets only xPosition keeps the default
     * yPosition.
     */
    fun mapPositioning(
        positioning: BlazeObjectPositioning,
        reactPositioning: BlazeReactObjectPositioning?
    ): BlazeObjectPositioning {
        reactPositioning ?: return positioning
        return positioning.apply {
            // When the override is absent or its mapping gives null, the elvis keeps the current
            // axis value.
            xPosition = reactPositioning.xPosition?.mapToBlazeEnumClass<BlazeObjectXPosition>() ?: xPosition
            yPosition = reactPositioning.yPosition?.mapToBlazeEnumClass<BlazeObjectYPosition>() ?: yPosition
        }
    }

    /**
     * Applies a title text override. It is called directly and also nested from the badge and
     * status indicator state methods.
     */
    fun applyTitleTextStyle(
        style: BlazeWidgetItemTextStyle,
        reactStyle: BlazeReactTitleStyle?,
        context: Context
    ): BlazeWidgetItemTextStyle {
        reactStyle ?: return style
        return style.apply {
            // A font whose file name cannot be resolved yields null, which keeps the default
            // fontResId instead of clearing it.
            fontResId = reactStyle.font?.let { resolveFontResId(it, context) } ?: fontResId
            textSize = reactStyle.textSize ?: textSize
            letterSpacing = reactStyle.letterSpacing ?: letterSpacing
            // When parseColorOrNull returns null, the existing textColor stays.
            textColor = BlazeReactStyleMapper.parseColorOrNull(reactStyle.textColor) ?: textColor
            // Raw numbers from the React side are wrapped as BlazeDp, so a lineHeight of 18
            // becomes BlazeDp(18).
            lineHeight = reactStyle.lineHeight?.let(::BlazeDp) ?: lineHeight
            maxLines = reactStyle.maxLines ?: maxLines
            // The textAlign value is mapped to an Int and stored as gravity.
            gravity = reactStyle.textAlign?.mapToBlazeEnumClass<Int>() ?: gravity
        }
    }

    fun applyBadgeStateStyle(
        style: BlazeWidgetItemBadgeStateStyle,
        reactStyle: BlazeReactWidgetItemBadgeStateStyle?,
        context: Context
    ): BlazeWidgetItemBadgeStateStyle {
        reactStyle ?: return style
        return style.apply {
            isVisible = reactStyle.isVisible ?: isVisible
            width = reactStyle.width?.let(::BlazeDp) ?: width
            height = reactStyle.height?.let(::BlazeDp) ?: height
            backgroundColor = BlazeReactStyleMapper.parseColorOrNull(reactStyle.backgroundColor) ?: backgroundColor
            backgroundImageResId = reactStyle.backgroundImage?.let { BlazeReactStyleMapper.resolveDrawableResId(it, context) } ?: backgroundImageResId
            // textStyle is always reassigned, but applyTitleTextStyle returns this.textStyle
            // itself when the nested override is null, so the default then stays in effect.
            textStyle = applyTitleTextStyle(this.textStyle, reactStyle.textStyle, context)
            text = reactStyle.text ?: text
            // The radius passes through toInt before BlazeDp, unlike the width fields. A
            // fractional radius such as 7.9 therefore becomes BlazeDp(7).
            cornerRadius = reactStyle.cornerRadius?.let { BlazeDp(it.toInt()) } ?: cornerRadius
            // cornerRadiusRatio and cornerRadius are copied independently. Neither takes
            // precedence over the other here.
            cornerRadiusRatio = reactStyle.cornerRadiusRatio ?: cornerRadiusRatio
            borderColor = BlazeReactStyleMapper.parseColorOrNull(reactStyle.borderColor) ?: borderColor
            borderWidth = reactStyle.borderWidth?.let(::BlazeDp) ?: borderWidth
        }
    }

    fun applyBadgeStyle(
        style: BlazeWidgetItemBadgeStyle,
        reactStyle: BlazeReactWidgetItemBadgeStyle?,
        context: Context
    ): BlazeWidgetItemBadgeStyle {
        reactStyle ?: return style
        return style.apply {
            isVisible = reactStyle.isVisible ?: isVisible
            // mapPositioning mutates and returns the same position object, so this assignment
            // keeps the instance.
            position = mapPositioning(position, reactStyle.position)
            margins = BlazeReactStyleMapper.applyMarginsToInsets(margins, reactStyle.margins)
            // Padding is read from the override's titlePadding field.
            padding = BlazeReactStyleMapper.applyMarginsToInsets(padding, reactStyle.titlePadding)
            // Each state is overridden independently. A state missing from the override keeps all
            // of its default values.
            liveUnreadState = applyBadgeStateStyle(liveUnreadState, reactStyle.liveUnreadState, context)
            liveReadState = applyBadgeStateStyle(liveReadState, reactStyle.liveReadState, context)
            unreadState = applyBadgeStateStyle(unreadState, reactStyle.unreadState, context)
            readState = applyBadgeStateStyle(readState, reactStyle.readState, context)
        }
    }

    /**
     * Takes no Context, because border states carry only visibility, color and sizes, with no
     * fonts or drawables to resolve.
     */
    fun applyImageContainerBorderStateStyle(
        style: BlazeWidgetItemImageContainerBorderStateStyle,
        reactStyle: BlazeReactWidgetItemImageContainerBorderStateStyle?
    ): BlazeWidgetItemImageContainerBorderStateStyle {
        reactStyle ?: return style
        return style.apply {
            isVisible = reactStyle.isVisible ?: isVisible
            color = BlazeReactStyleMapper.parseColorOrNull(reactStyle.color) ?: color
            margin = reactStyle.margin?.let(::BlazeDp) ?: margin
            width = reactStyle.width?.let(::BlazeDp) ?: width
        }
    }

    fun applyImageContainerBorderStyle(
        style: BlazeWidgetItemImageContainerBorderStyle,
        reactStyle: BlazeReactWidgetItemImageContainerBorderStyle?
    ): BlazeWidgetItemImageContainerBorderStyle {
        reactStyle ?: return style
        return style.apply {
            isVisible = reactStyle.isVisible ?: isVisible
            // The four states are assigned in any order without effect on one another, since each
            // call touches only its own state object.
            liveReadState = applyImageContainerBorderStateStyle(liveReadState, reactStyle.liveReadState)
            liveUnreadState = applyImageContainerBorderStateStyle(liveUnreadState, reactStyle.liveUnreadState)
            readState = applyImageContainerBorderStateStyle(readState, reactStyle.readState)
            unreadState = applyImageContainerBorderStateStyle(unreadState, reactStyle.unreadState)
        }
    }

    fun applyStatusIndicatorStateStyle(
        style: BlazeWidgetItemStatusIndicatorStateStyle,
        reactStyle: BlazeReactWidgetItemStatusIndicatorStateStyle?,
        context: Context
    ): BlazeWidgetItemStatusIndicatorStateStyle {
        reactStyle ?: return style
        return style.apply {
            isVisible = reactStyle.isVisible ?: isVisible
            backgroundColor = BlazeReactStyleMapper.parseColorOrNull(reactStyle.backgroundColor) ?: backgroundColor
            backgroundImageResId = reactStyle.backgroundImage?.let { BlazeReactStyleMapper.resolveDrawableResId(it, context) } ?: backgroundImageResId
            textStyle = applyTitleTextStyle(this.textStyle, reactStyle.textStyle, context)
            text = reactStyle.text ?: text
            // The same toInt conversion applies here, truncating a fractional radius before
            // wrapping it as BlazeDp.
            cornerRadius = reactStyle.cornerRadius?.let { BlazeDp(it.toInt()) } ?: cornerRadius
            cornerRadiusRatio = reactStyle.cornerRadiusRatio ?: cornerRadiusRatio
            borderColor = BlazeReactStyleMapper.parseColorOrNull(reactStyle.borderColor) ?: borderColor
            borderWidth = reactStyle.borderWidth?.let(::BlazeDp) ?: borderWidth
        }
    }

    fun applyStatusIndicatorStyle(
        style: BlazeWidgetItemStatusIndicatorStyle,
        reactStyle: BlazeReactWidgetItemStatusIndicatorStyle?,
        context: Context
    ): BlazeWidgetItemStatusIndicatorStyle {
        reactStyle ?: return style
        return style.apply {
            isVisible = reactStyle.isVisible ?: isVisible
            position = mapPositioning(position, reactStyle.position)
            margins = BlazeReactStyleMapper.applyMarginsToInsets(margins, reactStyle.margins)
            // Padding for the status indicator comes from statusTitlePadding.
            padding = BlazeReactStyleMapper.applyMarginsToInsets(padding, reactStyle.statusTitlePadding)
            liveUnreadState = applyStatusIndicatorStateStyle(liveUnreadState, reactStyle.liveUnreadState, context)
            liveReadState = applyStatusIndicatorStateStyle(liveReadState, reactStyle.liveReadState, context)
            unreadState = applyStatusIndicatorStateStyle(unreadState, reactStyle.unreadState, context)
            readState = applyStatusIndicatorStateStyle(readState, reactStyle.readState, context)
        }
    }

    /**
     * Returns the font resource id for the given file name, or null when there is no file name, no
     * match, or a failed lookup.
     */
    fun resolveFontResId(font: BlazeReactTitleFont, context: Context): Int? {
        val fileName = font.fontFileName ?: return null
        return try {
            // split always returns at least one element, so index 0 exists. For example,
            // "Roboto.ttf" gives "Roboto", and "my.font.ttf" gives "my".
            val name = fileName.split(".")[0]
            // getIdentifier returns 0 when the app package has no font resource with that name.
            // That 0 is turned into null below.
            val resolved = context.resources.getIdentifier(name, "font", context.applicationContext.packageName)
            if (resolved != 0) resolved else null
        } catch (_: Exception) {
            null
        }
    }
}
