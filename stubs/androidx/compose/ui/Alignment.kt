// Stands in for Compose UI's Alignment (an AAR): where a child sits in its parent, as biases -1..1.
package androidx.compose.ui

interface Alignment {
    data class Bias(val horizontal: Float, val vertical: Float) : Alignment

    data class Vertical(val bias: Float)

    companion object {
        val Center: Alignment = Bias(0f, 0f)
        val CenterEnd: Alignment = Bias(1f, 0f)
        val CenterVertically = Vertical(0f)
    }
}
