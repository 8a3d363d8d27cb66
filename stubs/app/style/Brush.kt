// Stands in for Compose UI text's foreground style interface (renamed app.style.Brush).
package app.style

import app.contract.ColorFilter

interface Brush {
    val color: Long
    val alpha: Float
    val colorFilter: ColorFilter?
}
