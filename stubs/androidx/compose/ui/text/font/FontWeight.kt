// Stands in for Compose UI's FontWeight (an AAR): a font's weight, 1 to 1000.
package androidx.compose.ui.text.font

data class FontWeight(val weight: Int)
