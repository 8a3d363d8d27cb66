// Stands in for Media3's API 32 AudioAttributes helper (renamed in this build).
package app.graphics

import android.media.AudioAttributes

object AudioAttributesApi32 {
    @JvmStatic
    fun setSpatializationBehavior(builder: AudioAttributes.Builder, spatializationBehavior: Int) {
        builder.setSpatializationBehavior(spatializationBehavior)
    }
}
