// Stands in for Media3's API 29 AudioAttributes helper (renamed in this build).
package app.graphics

import android.media.AudioAttributes

object AudioAttributesApi29 {
    @JvmStatic
    fun setCapturePolicy(builder: AudioAttributes.Builder, allowedCapturePolicy: Int) {
        builder.setAllowedCapturePolicy(allowedCapturePolicy)
    }
}
