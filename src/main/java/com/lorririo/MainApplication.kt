/*
 * Boots the app process before any screen runs. It loads React Native's native libraries and
 * new-architecture entry point, turns on flags and logging, and stores the instance. It then
 * starts crash reporting and optional push, swaps in a crash handler and configures tracking with
 * a config URL. Lifecycle listeners and link handling are registered last. The companion's
 * instance stays null until onCreate reaches its assignment.
 */
package com.lorririo

import android.app.Application
import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import app.hauler.HaulerUtils
import app.support.AppPrefs
import app.support.AppReactHost
import app.support.CrashHandler
import app.support.Logger2
import app.support.ResumeStopObserver
import app.wrapper.ObjectHolder
import cache.CacheHolder
import com.bugsnag.android.Bugsnag
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorririo.moengage.MoEngageManager
import com.lorririo.modules.tracking.providers.nielsen.SdkBgFgDetectionUtility
import flags.FlagHolder
import io.branch.rnbranch.RNBranchModule
import java.io.IOException
import push.neolane.NeolaneClient
import timber.log.Timber
import tracking.AnalyticsTracker
import tracking.ConfigHolder
import tracking.ThreadHolder
import com.ixsafen.blazesdk.shared.BlazeSDK

class MainApplication : Application(), ReactApplication {

    /**
     * Built once from this application; the reactHost getter below passes it to
     * getDefaultReactHost on every access.
     */
    override val reactNativeHost: ReactNativeHost = AppReactHost(this)

    var deepLinkHandler: MainActivityMonitor? = null

    /**
     * Holds whatever default handler existed before onCreate installed CrashHandler, so it may be
     * null.
     */
    @JvmField var defaultExceptionHandler: Thread.UncaughtExceptionHandler? = null

    override fun onCreate() {
        super.onCreate()
        try {
            SoLoader.init(this, OpenSourceMergedSoMapping)
        } catch (e: IOException) {
            // A failed native-library load is rethrown unchecked, so startup stops instead of
            // running React Native without its libraries.
            throw RuntimeException(e)
        }

        DefaultNewArchitectureEntryPoint.load()

        FlagHolder.enabled = true
        Timber.plant(Logger2(0))

        instance = this

        Bugsnag.start(this)

        if (AppPrefs.isAdobePushEnabled(this)) {
            val neolane = NeolaneClient.getInstance()
            neolane.setIntegrationKey("YOUR_ADOBE_INTEGRATION_KEY")
            neolane.setMarketingHost("https://marketing.example")
            neolane.setTrackingHost("https://tracking.example")

            Timber.tag("Push Notification").info("integration key = ${neolane.getIntegrationKey()}")
        }

        MoEngageManager.getInstance().init(this)
        BlazeSDK.attach(this)

        // Must be read before the next line, since reading it afterwards would return the
        // CrashHandler itself.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this));

        //  Update Dotmetrics
        val sp = applicationContext.getSharedPreferences("DotmetricsPrefs", Context.MODE_PRIVATE);
        val editor = sp.edit();
        // Written on every launch, so any stored value is replaced with false; apply writes to
        // disk asynchronously.
        editor.putBoolean("TCF_COMPLIANT", false);
        editor.apply();

        // Make sure the tracking handler thread is initialised
        ThreadHolder.thread

        // load the analytics config url from resources
        val key = resources.getIdentifier("analytics_config_url", "string", packageName)
        // getIdentifier returns 0 when no such string resource exists, leaving configUrl null.
        var configUrl = if (key != 0) getString(key) else null
        // Affix the ANDROID_ID to the URL if present
        val androidId = Settings.Secure.getString(contentResolver,
                Settings.Secure.ANDROID_ID)
        // Both values must be non-empty; otherwise the URL is passed on unchanged, possibly null.
        // For example, a URL ending in /config with id abc becomes /config?udid=abc. Only this
        // branch raises the log level to INFO.
        if(!TextUtils.isEmpty(configUrl) && !TextUtils.isEmpty(androidId)) {
            HaulerUtils.logLevel = Log.INFO
            configUrl = Uri.parse(configUrl).buildUpon().appendQueryParameter("udid",
                            androidId).build().toString()
        }
        // Configure tracking with the context, tracker and config url
        ConfigHolder.start()
                .setContext(applicationContext)
                .setTracker(AnalyticsTracker::class.java)
                .setUrl(configUrl)

        // Installed before the lifecycle listeners are registered below.
        CacheHolder.setCache(ObjectHolder(applicationContext, 0))

        // Registers the app lifecycle listener for tracking
        ConfigHolder.registerWith(AppCycleListener(this))
        SdkBgFgDetectionUtility(this).handleSdkLifecycleEvents()

        RNBranchModule.getAutoInstance(this)
    }

    override val reactHost: ReactHost
        get() = getDefaultReactHost(applicationContext, reactNativeHost)

    companion object {
        @JvmField var instance: MainApplication? = null
        var processName: String? = null

        var crashlytics: FirebaseCrashlytics? = null
    }
}
