// Stand-in for Play services Cast's CastContext and options (CastOptions, OptionsProvider,
// SessionProvider, CastButtonFactory): the shared context is made once from the OptionsProvider
// named in the manifest's OPTIONS_PROVIDER_CLASS_NAME meta-data, as the framework does.
package com.google.android.gms.cast.framework

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import com.google.android.gms.cast.framework.media.CastMediaOptions

class CastContext private constructor(val castOptions: CastOptions) {
    val sessionManager = SessionManager()

    companion object {
        private var shared: CastContext? = null

        @JvmStatic
        fun getSharedInstance(context: Context): CastContext {
            shared?.let { return it }
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val name = info.metaData?.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")
                ?: throw IllegalStateException("The fully qualified name of the implementation of OptionsProvider must be provided as a metadata in the AndroidManifest.xml with key com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME.")
            val provider = Class.forName(name).getDeclaredConstructor().newInstance() as OptionsProvider
            return CastContext(provider.getCastOptions(context.applicationContext)).also { shared = it }
        }
    }
}

interface OptionsProvider {
    fun getCastOptions(context: Context): CastOptions
    fun getAdditionalSessionProviders(context: Context): List<SessionProvider>?
}

abstract class SessionProvider(val context: Context, val category: String)

class CastOptions private constructor(val receiverApplicationId: String?, val castMediaOptions: CastMediaOptions?) {
    class Builder {
        private var receiverApplicationId: String? = null
        private var castMediaOptions: CastMediaOptions? = null
        fun setReceiverApplicationId(value: String?) = apply { receiverApplicationId = value }
        fun setCastMediaOptions(value: CastMediaOptions?) = apply { castMediaOptions = value }
        fun build() = CastOptions(receiverApplicationId, castMediaOptions)
    }
}

object CastButtonFactory {
    /** Ties the button to the cast route selector; here it only makes the button usable. */
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, button: View) {
        button.isEnabled = true
    }
}
