package com.ixsafen.blazesdk.shared

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.ixsafen.blazesdk.delegates.BlazeSDKDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import app.dependencies.ActivityTracker
import app.dependencies.ProcessLifecycleObserver
import app.playback.PlaybackBroadcasts
import com.ixsafen.blazesdk.delegates.BlazePlayerEntryPointDelegate
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import messaging.LocalBroadcaster
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.ima.ImaHandler

/** Entry object of the Blaze SDK. */
object BlazeSDK {
    /** Receives every error the SDK catches internally, with an optional message. */
    @JvmStatic
    var globalThrowableCatcher: (Throwable, String?) -> Unit = { throwable, message ->
        Log.e("BlazeSDK", message ?: throwable.toString(), throwable)
    }

    /** External user id the host app set, which the SDK session belongs to. */
    @JvmStatic
    var externalUserId: String? = null

    /** Caching level used when a player or widget is given none. */
    @JvmStatic
    var cachingLevel: BlazeCachingLevel = BlazeCachingLevel.DEFAULT

    /** The host's delegate, told of SDK events and errors. */
    @JvmStatic
    var delegate: BlazeSDKDelegate? = null
    /** The host application, kept from SDK start-up. */
    @JvmStatic
    var application: Application? = null

    /** Receives the events of players opened from the SDK's entry points. */
    @JvmStatic
    var playerEntryPointDelegate: BlazePlayerEntryPointDelegate? = null

    /**
     * Called once when the host process starts: keeps the application, follows its activities and
     * the process lifecycle (SDK set-up on create, resume and pause work).
     */
    @JvmStatic
    fun attach(app: Application) {
        if (attached) return
        attached = true
        application = app
        app.registerActivityLifecycleCallbacks(ActivityTracker)
        ProcessLifecycleOwner.init(app)
        ProcessLifecycleOwner.get().lifecycle.addObserver(ProcessLifecycleObserver)
    }

    private var attached = false

    /** The activity in front, or else the application. */
    @JvmStatic
    fun getCurrActivityOrApplicationContext(): Context? = ActivityTracker.getCurrentActivity() ?: application

    private val entryPointReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PlaybackBroadcasts.handleBroadcast(
                ENTRY_POINTS_BROADCAST_ID, playerEntryPointDelegate, ErrorDomain.ENTRY_POINT, intent, context, null
            )
        }
    }

    /** Starts handling the player broadcasts of the entry points; without an application there is nothing to register with. */
    @JvmStatic
    fun registerBroadcastReceiver() {
        val app = application ?: return
        LocalBroadcaster.from(app).register(entryPointReceiver, IntentFilter(PlaybackBroadcasts.ACTION))
    }

    @JvmStatic
    fun unregisterBroadcastReceiver() {
        val app = application ?: return
        LocalBroadcaster.from(app).unregister(entryPointReceiver)
    }

    const val ENTRY_POINTS_BROADCAST_ID = "entry_points_broadcast_id"

    /** The IMA handler ads are played with; null while ads are off. */
    @Volatile
    internal var imaHandler: ImaHandler? = null

    /** Turns IMA ads on with the given handler, or off with null. */
    @JvmStatic
    fun setImaHandler(handler: ImaHandler?) {
        imaHandler = handler
    }
}
