/*
 * Takes non-MoEngage push messages and push token callbacks from the MoEngage SDK. A push with
 * both `_mId` and `_dId` starts a tracking request thread when the message id parses as an
 * integer, and, if it has a `deepURL`, a notification is built and posted on one background
 * worker. Token callbacks write the token into private shared preferences. Both callbacks read
 * MainApplication.instance and do nothing while it is null. Notification images are downloaded on
 * the worker thread, so the posting thread never blocks on the network.
 */
package com.lorririo.moengage

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.media.AudioAttributes
import android.media.RingtoneManager
import androidx.core.graphics.drawable.IconCompat
import androidx.core.net.toUri
import app.shim.CompatAdapter
import compat.AudioAttributesHelper
import compat.BigPictureStyle
import compat.BigTextStyle
import compat.NotificationBuilder
import compat.NotificationStyle
import com.google.firebase.messaging.RemoteMessage
import com.moengage.firebase.listener.NonMoEngagePushListener
import com.moengage.pushbase.listener.TokenAvailableListener
import com.moengage.pushbase.model.Token
import com.neolane.android.v1.NeolaneException
import com.lorririo.MainApplication
import com.lorririo.NotificationHandlerActivity
import com.lorririo.R
import com.lorririo.modules.PushNotification
import push.neolane.NeolaneCallback
import push.neolane.RequestThread
import logging.ErrorReporter
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class LegacyPushBridge :
    NonMoEngagePushListener,
    TokenAvailableListener {
    companion object {
        private const val TAG = "LegacyPushBridge"

        /**
         * Volatile so that the unlocked read in getInstance sees an instance that another thread
         * has fully built.
         */
        @Volatile private var INSTANCE: LegacyPushBridge? = null

        /**
         * Double-checked locking: the first null check skips the lock once an instance exists, and
         * the second, inside the lock, keeps two threads that both saw null from each creating
         * one.
         */
        fun getInstance(): LegacyPushBridge =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: LegacyPushBridge().also {
                    INSTANCE = it
                }
            }

        /** Single worker keeps at most one notification builder in flight. */
        private val notificationExecutor: ExecutorService by lazy {
            // Created lazily, so no thread starts until the first notification is built; tasks run
            // in submission order on this one named thread.
            Executors.newSingleThreadExecutor(
                ThreadFactory { r ->
                    Thread(r, "LegacyPushBridge-Notification")
                },
            )
        }
    }

    // Called when push is received
    override fun onPushReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data

        // The `return`s leave onPushReceived itself, because the `let` lambda is inlined; a
        // message without `_mId` or `_dId` is ignored with no log.
        MainApplication.instance?.let { app ->
            val msgId = data["_mId"] ?: return
            val deliveryId = data["_dId"] ?: return

            handleNotification(app, msgId, deliveryId, remoteMessage)
        }
    }

    // Called when token is available
    override fun onTokenAvailable(token: Token) {
      // Any exception from preferences or the token is logged under TAG instead of going back into
      // the SDK callback; apply() writes to disk asynchronously.
      try {
          val context = MainApplication.instance ?: return

          // Save the push token
          context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            .edit()
            .putString("DEVICE_TOKEN", token.pushToken)
            .apply()
      } catch (e: Exception){
          ErrorReporter.tag(TAG).errorWithMessage(null, "Failed storing token: ${e.message}")
      }

    }

    /**
     * Tracking and display are independent: the notification is queued at once and does not wait
     * for the request thread's result.
     */
    internal fun handleNotification(
        context: Context,
        msgId: String,
        deliveryId: String,
        remoteMessage: RemoteMessage?,
    ) {
        val neolaneCall = CompatAdapter()
        // "12345" gives a RequestThread for 12345, but "abc" or "3000000000" (above Int.MAX_VALUE)
        // gives null, and tracking is skipped with an error log.
        val requestThread = msgId.toIntOrNull()?.let { msgIdInt ->
            RequestThread(
                neolaneCall,
                msgIdInt,
                deliveryId,
                object : NeolaneCallback {
                    // Success is only logged, while both failure callbacks forward the message to
                    // PushNotification.shared and do nothing when that is null.
                    override fun onComplete(
                        onCompleteMsg: String?,
                        context: Any?,
                    ) {
                        ErrorReporter.tag("Push Notification").info(
                            "Push notification message received. messageId = $msgId, deliveryId = $deliveryId" +
                                ", onCompleteMsg = $onCompleteMsg",
                        )
                    }

                    override fun onIOException(
                        exception: IOException?,
                        object1: Any?,
                    ) {
                        PushNotification.shared?.neolanePushMessageFailure(
                            exception?.message ?: "onIOException",
                            msgId,
                            deliveryId,
                        )
                    }

                    override fun onNeolaneException(
                        exception: NeolaneException?,
                        object1: Any?,
                    ) {
                        PushNotification.shared?.neolanePushMessageFailure(
                            exception?.message ?: "NeolaneException",
                            msgId,
                            deliveryId,
                        )
                    }
                },
                0,
            )
        }
        if (requestThread == null) {
            ErrorReporter.tag("Push Notification").errorWithMessage(null, "Push Message Id = $msgId is not an integer; tracking skipped.")
        }
        requestThread?.start()

        // A push without `deepURL` is still tracked but shows no notification; the `!!` re-reads
        // the key just checked for null.
        if (remoteMessage != null && remoteMessage.data != null && remoteMessage.data["deepURL"] != null) {
            threadSafeHandleData(context, msgId, deliveryId, remoteMessage, remoteMessage.data["deepURL"]!!)
        }
    }

    /** Fetches notification bitmaps. */
    internal fun getBitmapFromURL(strURL: String?): Bitmap? {
        // Blocks the calling thread on network I/O. A null or malformed URL, a connection error or
        // any other Throwable is logged and yields null, and decodeStream also returns null for
        // data it cannot decode.
        return try {
            val url = URL(strURL)
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.connect()
                val input: InputStream = connection.inputStream
                input.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: Throwable){
            ErrorReporter.tag("Push Notification").errorWithMessage(e, "Failed to get bitmap from URL = $strURL")
            null
        }
    }

    /**
     * Builds the notification from the `title` and `_msg` data entries and posts it; it is meant
     * to run on the notification worker through threadSafeHandleData.
     */
    internal fun handleData(
        context: Context,
        msgId: String,
        deliveryId: String,
        remoteMessage: RemoteMessage,
        deepURLString: String,
    ) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder = NotificationBuilder(context, "default")
        notificationBuilder.notification.icon = R.drawable.push_notification_img
        notificationBuilder.setContentTitle(remoteMessage.data["title"])
        notificationBuilder.setContentText(remoteMessage.data["_msg"])
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true)
        notificationBuilder.notification.sound = defaultSoundUri
        val audioAttributes = AudioAttributesHelper.build(
            AudioAttributesHelper.setUsage(
                AudioAttributesHelper.setContentType(AudioAttributesHelper.createBuilder(), AudioAttributes.CONTENT_TYPE_SONIFICATION),
                AudioAttributes.USAGE_NOTIFICATION,
            ),
        )
        notificationBuilder.notification.audioStreamType = -1
        notificationBuilder.notification.audioAttributes = audioAttributes
        notificationBuilder.priority = 1

        // With `imageURL` set, the big-picture style is used: the picture is null if the download
        // fails, and the large icon comes from `iconURL`, which is null when that key is missing,
        // because URL(null) throws inside getBitmapFromURL. Without `imageURL`, the big-text style
        // shows the length-limited title and message.
        val style: NotificationStyle =
            if (remoteMessage.data["imageURL"] != null) {
                val bitmap = getBitmapFromURL(remoteMessage.data["imageURL"])
                notificationBuilder.setLargeIcon(getBitmapFromURL(remoteMessage.data["iconURL"]))
                BigPictureStyle().apply {
                    picture = bitmap?.let {
                        IconCompat(Icon.TYPE_BITMAP).apply { this.mObj1 = it }
                    }
                    bigLargeIcon = null
                    bigLargeIconSet = true
                }
            } else {
                BigTextStyle().apply {
                    bigContentTitle = NotificationBuilder.limitCharSequenceLength(remoteMessage.data["title"])
                    bigText = NotificationBuilder.limitCharSequenceLength(remoteMessage.data["_msg"])
                }
            }
        notificationBuilder.setStyle(style)

        // The explicit activity class and package keep this intent inside the app. The deep link
        // travels both as the intent data and as an extra, next to the two ids.
        val notificationIntent = Intent(context, NotificationHandlerActivity::class.java)
        notificationIntent.setPackage(context.packageName)
        notificationIntent.data = deepURLString.toUri()
        notificationIntent.putExtra("deepURL", deepURLString)
        notificationIntent.putExtra("_dId", deliveryId)
        notificationIntent.putExtra("_mId", msgId)
        // With request code 0, PendingIntents differ only by intent data, since extras are not
        // compared. Two pushes with the same `deepURL` therefore share one PendingIntent, and
        // FLAG_UPDATE_CURRENT makes the later ids replace the earlier ones. FLAG_IMMUTABLE is
        // required on Android 12 and later.
        notificationBuilder.contentIntent =
            PendingIntent.getActivity(
                context,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

        // If the notification service is unavailable, nothing is posted and nothing is logged.
        if (notificationManager != null) {
            // The id decides replacement: "42" posts under id 42, so a later push with `_mId` "42"
            // replaces it, while every non-integer id falls back to 1 and these overwrite each
            // other.
            val id =
                try {
                    msgId.toInt()
                } catch (e: Throwable) {
                    ErrorReporter.tag("Push Notification").errorWithMessage(e, "Push Message Id = $msgId, it's not meet the requirement of the notification Id in NotificationManager.notify(id, notification).")
                    1
                }

            notificationManager.notify(id, notificationBuilder.build())
        }
    }

    /**
     * Returns at once; the build, including both bitmap downloads, runs later on the single
     * notification worker.
     */
    internal fun threadSafeHandleData(
        context: Context,
        msgId: String,
        deliveryId: String,
        remoteMessage: RemoteMessage,
        deepURLString: String,
    ) {
        notificationExecutor.execute {
            handleData(context, msgId, deliveryId, remoteMessage, deepURLString)
        }
    }
}
