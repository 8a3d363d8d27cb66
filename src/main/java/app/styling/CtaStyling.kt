package app.styling

import app.colors.parseColorWithFallback
import com.ixsafen.blazesdk.custom_views.BlazeTextWithIconButton
import playables.PlayableCta

/** Colours the CTA button from the CTA's own colours; white text on black where they are missing or bad. */
fun BlazeTextWithIconButton.applyCtaStyle(cta: PlayableCta) {
    setCardBackgroundColor(parseColorWithFallback(0xFF000000.toInt(), cta.backgroundColor) ?: 0xFF000000.toInt())
    setTextColor(parseColorWithFallback(0xFFFFFFFF.toInt(), cta.textColor) ?: 0xFFFFFFFF.toInt())
}

/** Tints the CTA icon with the style's tint, else with the CTA's text colour. */
fun BlazeTextWithIconButton.applyCtaIconTint(iconTint: Int?, cta: PlayableCta) {
    val tint = iconTint ?: parseColorWithFallback(0xFFFFFFFF.toInt(), cta.textColor) ?: return
    setDrawableStartTintColor(tint)
}
