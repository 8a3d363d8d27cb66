// Stands in for Compose UI geometry's Rect (renamed geometry.Rect).
package geometry

data class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float)
