/*
 * Supplies the Cast framework's configuration. getCastOptions builds notification options and
 * media options that both point at ExpandedControlsActivity, then wraps them with the receiver
 * application ID from getReceiverID. getAdditionalSessionProviders returns null, so no extra
 * session providers are registered.
 */
package com.lorririo.modules.chromecast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.lorririo.R

class Options() : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        val notificationOptions = NotificationOptions.Builder()
            .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()
        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()
        return CastOptions.Builder()
            .setReceiverApplicationId(getReceiverID(context))
            .setCastMediaOptions(mediaOptions)
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        return null
    }

    // Reads the Chromecast receiver ID from the app preferences, falling back to the default in strings.xml
    private fun getReceiverID(context: Context): String {
        val appPrefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // getString returns the stored value when the key exists and the strings.xml default
        // otherwise. The Elvis fallback covers getString's nullable return type, so this method
        // never returns null.
        return appPrefs.getString(context.resources.getString(R.string.KEY_RECEIVER_ID), context.resources.getString(R.string.devReceiverId)) ?: context.resources.getString(R.string.devReceiverId)
    }
}
