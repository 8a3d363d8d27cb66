/*
 * Layers a React chip style over a native story player chip style field by field, leaving native
 * values wherever React gives none.
 */
package chips

import bridge.style.BlazeReactStyleMapper
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerChipStyle
import unnamed.BlazeReactPlayerChipStyle

/** Applies a React chip override to a player chip: each supplied field replaces the native one. */
object ChipStyleMerger {
    @JvmStatic
    fun merge(style: BlazeStoryPlayerChipStyle, react: BlazeReactPlayerChipStyle?): BlazeStoryPlayerChipStyle {
        react ?: return style
        // apply changes the passed style in place and returns that same instance, so callers
        // holding it see the merged values; a null react returns it untouched.
        return style.apply {
            padding = BlazeReactStyleMapper.applyMarginsToInsets(padding, react.titlePadding)
            text = react.text ?: text
            textColor = BlazeReactStyleMapper.parseColorOrNull(react.textColor) ?: textColor
            backgroundColor = BlazeReactStyleMapper.parseColorOrNull(react.backgroundColor) ?: backgroundColor
            isVisible = react.isVisible ?: isVisible
        }
    }
}
