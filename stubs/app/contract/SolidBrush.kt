// Stands in for Compose UI graphics' SolidColor brush (renamed): one packed colour.
package app.contract

data class SolidBrush(val color: Long)
