// Stands in for Compose's layer Paint (renamed): the paint a layer is composited with.
package paint

class LayerPaint(@JvmField val paint: android.graphics.Paint = android.graphics.Paint())
