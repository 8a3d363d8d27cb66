// Stands in for Compose's platform typeface loader and FontWeight (renamed): a typeface by weight and style.
package app.dispatch

import android.graphics.Typeface

data class TypefaceWeight(val value: Int) {
    companion object {
        @JvmField
        val NORMAL = TypefaceWeight(400)
    }
}

interface TypefaceProvider {
    fun createTypeface(weight: TypefaceWeight, style: Int): Typeface
}
