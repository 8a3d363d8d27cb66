// Stands in for Fresco's PreverificationHelper: a HARDWARE config means a hardware bitmap.
package com.facebook.imagepipeline.platform

import android.graphics.Bitmap

class PreverificationHelper {
    fun shouldUseHardwareBitmapConfig(config: Bitmap.Config?): Boolean = config == Bitmap.Config.HARDWARE
}
