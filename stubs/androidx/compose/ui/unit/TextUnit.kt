// Stands in for Compose UI's TextUnit (an AAR): a text size in sp.
package androidx.compose.ui.unit

data class TextUnit(val value: Float)

val Int.sp: TextUnit get() = TextUnit(toFloat())
