// Stands in for Compose UI's TextStyle (an AAR): font size in sp and weight of a text.
package androidx.compose.ui.text

data class TextStyle(val fontSize: Float, val fontWeight: Int = 400)
