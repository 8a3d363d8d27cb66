/*
 * Fixed colours and text styles, shared as constants; selected rows and the title use weight 700.
 */
package ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Colours and text styles of the closed-caption language sheet. */
object CaptionsTheme {
    val PrimaryText = Color(0xFFFFFFFF)
    val SecondaryText = Color(0xFF9E9E9E)
    /**
     * Alpha 0x33 is 51 of 255, so the ripple is white at about 20% opacity.
     */
    val Ripple = Color(0x33FFFFFF)
    val HandleColor = Color(0xFF5F5F5F)
    val SheetBackground = Color(0xFF1E1E1E)
    /**
     * Alpha 0x99 is 153 of 255, so the scrim is black at 60% opacity.
     */
    val Scrim = Color(0x99000000)
    val BodyStyle = TextStyle(fontSize = 16.sp)
    val SelectedBodyStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(700))
    val TitleStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight(700))
}
