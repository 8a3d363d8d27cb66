// Stands in for Compose UI's Color and Shape (an AAR): an ARGB colour value and a drawable outline kind.
package androidx.compose.ui.graphics

@JvmInline
value class Color(val argb: Long) {
    companion object {
        val White = Color(0xFFFFFFFF)
        val Unspecified = Color(0L)
    }
}

interface Shape
