// Stand-in for AndroidX core's AudioAttributes builder helpers used by NotificationCompat (renamed package).
package compat

import android.media.AudioAttributes

/**
 * Each method passes straight through to the framework AudioAttributes.Builder call of the same
 * name.
 */
object AudioAttributesHelper {
    @JvmStatic
    fun createBuilder(): AudioAttributes.Builder = AudioAttributes.Builder()

    @JvmStatic
    fun setContentType(builder: AudioAttributes.Builder, contentType: Int): AudioAttributes.Builder = builder.setContentType(contentType)

    @JvmStatic
    fun setUsage(builder: AudioAttributes.Builder, usage: Int): AudioAttributes.Builder = builder.setUsage(usage)

    @JvmStatic
    fun build(builder: AudioAttributes.Builder): AudioAttributes = builder.build()
}
