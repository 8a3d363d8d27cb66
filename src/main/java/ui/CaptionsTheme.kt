package ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** Colours and text styles of the closed-caption language sheet. */
object CaptionsTheme {
    val PrimaryText = Color(0xFFFFFFFF)
    val SecondaryText = Color(0xFF9E9E9E)
    val Ripple = Color(0x33FFFFFF)
    val HandleColor = Color(0xFF5F5F5F)
    val SheetBackground = Color(0xFF1E1E1E)
    val Scrim = Color(0x99000000)
    val BodyStyle = TextStyle(16f)
    val SelectedBodyStyle = TextStyle(16f, 700)
    val TitleStyle = TextStyle(18f, 700)
}
