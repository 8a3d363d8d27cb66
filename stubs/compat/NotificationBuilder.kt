// Stand-in for AndroidX core's NotificationCompat.Builder (renamed package): collects the notification's parts and
// builds a framework Notification.
package compat

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap

/**
 * Title and text are cut to their first 5120 characters as they are set. build copies icon, sound,
 * priority and the rest into a framework Notification.Builder and applies the style, then ORs the
 * kept flags onto the result.
 */
class NotificationBuilder(private val context: Context, private val channelId: String) {
    @JvmField val notification = Notification()
    var priority = 0
    var contentIntent: PendingIntent? = null
    private var title: CharSequence? = null
    private var text: CharSequence? = null
    private var largeIcon: Bitmap? = null
    private var style: NotificationStyle? = null

    fun setContentTitle(value: CharSequence?) = apply { title = limitCharSequenceLength(value) }

    fun setContentText(value: CharSequence?) = apply { text = limitCharSequenceLength(value) }

    fun setFlag(mask: Int, value: Boolean) = apply {
        notification.flags = if (value) notification.flags or mask else notification.flags and mask.inv()
    }

    fun setLargeIcon(icon: Bitmap?) = apply { largeIcon = icon }

    fun setStyle(value: NotificationStyle?) = apply { style = value }

    @Suppress("DEPRECATION")
    fun build(): Notification {
        val builder = Notification.Builder(context, channelId)
            .setSmallIcon(notification.icon)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(contentIntent)
            .setLargeIcon(largeIcon)
            .setPriority(priority)
            .setSound(notification.sound, notification.audioAttributes)
        style?.applyTo(builder)
        return builder.build().also { it.flags = it.flags or notification.flags }
    }

    companion object {
        private const val MAX_CHARSEQUENCE_LENGTH = 5 * 1024

        @JvmStatic
        fun limitCharSequenceLength(value: CharSequence?): CharSequence? =
            if (value != null && value.length > MAX_CHARSEQUENCE_LENGTH) value.subSequence(0, MAX_CHARSEQUENCE_LENGTH) else value
    }
}
