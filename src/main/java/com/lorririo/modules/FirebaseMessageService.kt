/*
 * Handles incoming push messages that carry both "_mId" and "_dId": it starts a ReportThread with
 * those ids, and when a "deepURL" is present it posts a notification whose tap opens
 * NotificationHandlerActivity with the link and ids. The notification text comes from "title" and
 * "_msg", and an optional "imageURL" and "iconURL" switch it from big-text to big-picture style.
 * Images are fetched one after another on the calling thread by downloadBitmap. New tokens are
 * logged and saved under "DEVICE_TOKEN" in the "app_prefs" shared preferences.
 */
package com.lorririo.modules

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri

import androidx.core.graphics.drawable.IconCompat

import logging.ErrorReporter as LoggerRegistry

import callbacks.ReportCallback

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.lorririo.MainApplication
import com.lorririo.NotificationHandlerActivity
import com.lorririo.R

import app.shim.CompatAdapter as TrackingClient

import push.neolane.RequestThread as ReportThread

import java.net.HttpURLConnection
import java.net.URL

import compat.AudioAttributesHelper
import compat.BigPictureStyle
import compat.BigTextStyle
import compat.NotificationBuilder
import compat.NotificationStyle

import logging.ErrorReporter as Logger

class FirebaseMessageService : FirebaseMessagingService() {
    /**
     * Reassigned from MainApplication.instance on every message; while it is null the ReportThread
     * still starts but no notification is posted.
     */
    var appContext: Context? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        appContext = MainApplication.instance?.applicationContext
        // A message missing either "_mId" or "_dId" is ignored entirely, with no report and no
        // notification.
        remoteMessage.data["_mId"]?.let { messageIdStr ->
            remoteMessage.data["_dId"]?.let { deliveryIdStr ->
                val trackingClient: TrackingClient? = null
                val messageId = messageIdStr.toIntOrNull()
                val onPushMessageReceivedCallback = ReportCallback(messageIdStr, deliveryIdStr, 0)
                // Starts only when "_mId" parses as an Int: "42" starts it, while "abc" skips it
                // and the notification below is still built.
                messageId?.let { ReportThread(trackingClient, it, deliveryIdStr, onPushMessageReceivedCallback, 0).start() }

                // Without "deepURL" nothing is shown, because the notification's tap target
                // depends on it.
                remoteMessage.data?.let { messageData ->
                    messageData["deepURL"]?.let { deepURL ->
                        //NOTIFICATION HANDLER
                        appContext?.let { appContext ->
                            //BUILDER
                            val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                            val builder = NotificationBuilder(appContext, "default")
                            builder.notification.icon = R.drawable.ic_stat_notification_logo
                            builder.setContentTitle(remoteMessage.data["title"]as? CharSequence)
                            builder.setContentText(remoteMessage.data["_msg"] as? CharSequence)
                            builder.setFlag(16, true)
                            builder.notification.sound = defaultSoundUri
                            builder.notification.audioStreamType = -1
                            // Sets a content type on a fresh attributes builder first, then sets a
                            // usage on it, then builds the result.
                            builder.notification.audioAttributes = AudioAttributesHelper.build(AudioAttributesHelper.setUsage(AudioAttributesHelper.setContentType(AudioAttributesHelper.createBuilder(), 4), 5))
                            builder.priority = 1

                            //STYLE
                            var style: NotificationStyle? = null
                            // A present "imageURL" selects big-picture style; otherwise big-text
                            // style is used, with the title and message passed through
                            // limitCharSequenceLength.
                            if (remoteMessage.data["imageURL"] != null) {
                                style = BigPictureStyle()
                                val bitmap = downloadBitmap(remoteMessage.data["imageURL"]!!)
                                // A missing "iconURL" passes null, URL(null) throws inside
                                // downloadBitmap, and the large icon becomes null instead of
                                // failing the message.
                                val bitmapIcon = downloadBitmap(remoteMessage.data["iconURL"])
                                builder.setLargeIcon(bitmapIcon)
                                // A failed picture download leaves the picture null and keeps
                                // big-picture style rather than falling back to big text.
                                style.picture = if (bitmap == null) null else IconCompat(1).apply {
                                    this.mObj1 = bitmap
                                }
                                style.bigLargeIcon = null
                                style.bigLargeIconSet = true
                            } else {
                                style = BigTextStyle()
                                style.bigContentTitle = NotificationBuilder.limitCharSequenceLength(remoteMessage.data["title"] as? CharSequence)
                                style.bigText = NotificationBuilder.limitCharSequenceLength(remoteMessage.data["_msg"] as? CharSequence)
                            }
                            builder.setStyle(style)

                            // Stays 1 when "_mId" is not an integer, so every such message reuses
                            // id 1 and replaces the previous one.
                            var notificationId = 1
                            //PENDING INTENT ACTION
                            val appIntent = Intent(this, NotificationHandlerActivity::class.java)
                            appIntent.setPackage(appContext.packageName)
                            // The link goes into both the intent data and an extra, so the handler
                            // activity can read it either way.
                            appIntent.setData(Uri.parse(deepURL))
                            appIntent.putExtra("deepURL", deepURL)
                            appIntent.putExtra("_dId", deliveryIdStr)
                            appIntent.putExtra("_mId", messageIdStr)
                            // Request code 0 with FLAG_UPDATE_CURRENT means intents that differ
                            // only in extras share one PendingIntent, whose extras become the
                            // latest ids; different deepURLs differ in data and get separate ones.
                            val contentIntent = PendingIntent.getActivity(appContext, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                            builder.contentIntent = contentIntent
                            if (notificationManager != null) {
                                try {
                                    // Uses the same integer parse as the ReportThread check, so
                                    // the two succeed or fail together.
                                    notificationId = Integer.parseInt(messageIdStr)
                                } catch (ex: Throwable) {
                                    // reads the logger registry before logging
                                    LoggerRegistry.loggers
                                    // Only logs the failure; the notification is still posted,
                                    // under id 1.
                                    Logger.tag("Push Notification").errorWithMessage(ex, "Push Message Id = " + messageIdStr + ", it's not meet the requirement of the notification Id in NotificationManager.notify(id, notification).")
                                }
                                // id allows you to update the notification later on.
                                notificationManager.notify(notificationId, builder.build())
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // reads the logger registry before logging
        LoggerRegistry.loggers
        Logger.tag("Push Notification").info("FirebaseMessageService.onNewToken = $token")
        // The parameter type is non-null, so the block always runs, overwriting any earlier token;
        // apply writes in the background.
        token?.let { savedToken ->
            val sharedPreference = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            sharedPreference.edit().putString("DEVICE_TOKEN", savedToken).apply()
        }
    }

    companion object {
        /**
         * A null or malformed url, a connection error or a stream read error is caught, logged and
         * turned into null; data that BitmapFactory cannot decode also yields null, without an
         * exception.
         */
        fun downloadBitmap(url: String?): Bitmap? {
            try {
                val connection = FirebasePerfUrlConnection.instrument((URL(url).openConnection())) as HttpURLConnection
                try {
                    connection.connect()
                    return connection.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally {
                    // Runs after use has closed the input stream, on success or failure, so the
                    // connection is released either way.
                    connection.disconnect()
                }
            } catch (ex: Throwable) {
                // reads the logger registry before logging
                LoggerRegistry.loggers
                Logger.tag("Push Notification").errorWithMessage(ex, "Failed to get bitmap from URL = $url")
            }
            return null
        }
    }
}
