// Stand-in for AndroidX core's NotificationCompat.Style and its big-picture and big-text styles (renamed package).
package compat

import android.app.Notification
import android.graphics.Bitmap
import androidx.core.graphics.drawable.IconCompat

/**
 * Each style gives the framework style the Bitmap held in IconCompat.mObj1, and a big large icon
 * is applied only when bigLargeIconSet is true.
 */
abstract class NotificationStyle {
    abstract fun applyTo(builder: Notification.Builder)
}

class BigPictureStyle : NotificationStyle() {
    var picture: IconCompat? = null
    var bigLargeIcon: IconCompat? = null
    var bigLargeIconSet = false

    override fun applyTo(builder: Notification.Builder) {
        val style = Notification.BigPictureStyle().bigPicture(picture?.mObj1 as Bitmap?)
        if (bigLargeIconSet) style.bigLargeIcon(bigLargeIcon?.mObj1 as Bitmap?)
        builder.setStyle(style)
    }
}

class BigTextStyle : NotificationStyle() {
    var bigContentTitle: CharSequence? = null
    var bigText: CharSequence? = null

    override fun applyTo(builder: Notification.Builder) {
        builder.setStyle(Notification.BigTextStyle().setBigContentTitle(bigContentTitle).bigText(bigText))
    }
}
