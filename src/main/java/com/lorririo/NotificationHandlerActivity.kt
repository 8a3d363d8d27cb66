package com.lorririo

import android.app.Activity
import android.content.Intent

/**
 * Forwards the data and ids of the notification intent to the activity of this package
 * that handles ACTION_VIEW, deferring through the application's deep link handler when one is set.
 */
open class NotificationHandlerActivity : Activity() {
    override fun onResume() {
        super.onResume()

        // With a deep link handler set, it decides when openDeepLink runs; otherwise, or when
        // performAction yields null, the link opens at once.
        MainApplication.instance?.deepLinkHandler?.performAction(::openDeepLink)
                ?: openDeepLink()
    }

    internal fun openDeepLink() {
        intent?.let { topIntent ->
            Intent().apply {
                // Restricts resolution to this app's own activities.
                setPackage(packageName)
                action = Intent.ACTION_VIEW
                data = topIntent.data
                putExtra("deepURL", topIntent.data?.toString())

                putExtra("_dId", topIntent.getStringExtra("_dId"))

                putExtra("_mId", topIntent.getStringExtra("_mId"))

            }.takeIf {
                // With no matching activity, this activity finishes instead of starting anything.
                it.resolveActivity(packageManager) != null
            }?.let {
                startActivity(it)
            } ?: run {
                finish()
            }
        }
    }
}
