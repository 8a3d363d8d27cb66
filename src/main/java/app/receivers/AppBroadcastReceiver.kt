/*
 * Handles many unrelated system broadcasts with one receiver class: the integer receiverType
 * chosen at construction decides how onReceive treats an intent, and receiverTarget is the object
 * that branch acts on. Each branch casts receiverTarget to the type it expects, so the pair must
 * be matched when the receiver is built. Most branches only forward the event, as a method call, a
 * handler message or a state flag. The network branch (type 1) turns the current connection into
 * an integer code before reporting it.
 */
package app.receivers

import ad.session.RouteDiscovery

import util.PhoneStateCallback
import util.NetworkStateListener
import util.AndroidVersion

import parser.IntentParser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Parcelable
import android.telephony.TelephonyManager

import androidx.appcompat.app.E
import androidx.work.s_2

import com.facebook.react.devsupport.a_2
import com.lorririo.MainActivity
import com.lorririo.modules.OrientationManager
import com.lorririo.modules.PictureInPictureManager
import com.lorririo.modules.video.VideoContainer
import com.reactcommunity.rnlocalize.RNLocalizeModule

import network.ConnectivityConstants
import network.NetworkMonitor

import app.player4.VideoView

import devicestate.BatteryLogTags
import devicestate.PowerLogTags
import devicestate.PowerStateSubscriber
import devicestate.StorageLogTags

/**
 * A receiverTarget whose class does not fit the branch for receiverType fails with a
 * ClassCastException inside onReceive, not at construction.
 */
class AppBroadcastReceiver(val receiverTarget: Any, val receiverType: Int) : BroadcastReceiver() {

    /**
     * A NetworkMonitor target always gets type 8, the airplane-mode and connectivity branch.
     */
    constructor(networkMonitor: NetworkMonitor) : this(networkMonitor, 8)

    /**
     * Several branches use !! on context or intent, so a null argument throws there. Other
     * branches check for null first or do not read the argument.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (receiverType) {
            // An intent with no action is ignored. A null intent throws before the check.
            0 -> if (intent!!.action != null) {
                RNLocalizeModule.a((receiverTarget as RNLocalizeModule))
            }
            1 -> {
                val networkStateListener = receiverTarget as NetworkStateListener
                // If the manager is unavailable, networkType stays 0 and 0 is reported.
                val connectivityManager = context!!.getSystemService("connectivity") as ConnectivityManager?
                // Network type code reported to the listener; stays 0 when the state can't be read
                var networkType = 0
                if (connectivityManager != null) {
                    var activeNetworkInfo: NetworkInfo? = null
                    var stateReadable = true
                    // A SecurityException while reading the active network also leaves the code at
                    // 0, because stateReadable blocks the mapping below.
                    try {
                        activeNetworkInfo = connectivityManager.activeNetworkInfo
                    } catch (e: SecurityException) {
                        stateReadable = false
                    }
                    if (stateReadable) {
                        // No active network, or one that is not connected, always maps to 1,
                        // whatever its type.
                        networkType = if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                            1
                        } else {
                            // The network type is mapped first, then the subtype for types 0, 4
                            // and 5. For example, type 1 gives 2, type 0 with subtype 13 gives 5,
                            // and subtype 20 gives 9 only from SDK 29, otherwise 0. Any unlisted
                            // type gives 8 and any unlisted subtype gives 6.
                            when (activeNetworkInfo.type) {
                                1 -> 2
                                0, 4, 5 -> when (activeNetworkInfo.subtype) {
                                    1, 2 -> 3
                                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                                    13 -> 5
                                    18 -> 2
                                    20 -> if (AndroidVersion.SDK_INT >= 29) 9 else 0
                                    else -> 6
                                }
                                6 -> 5
                                9 -> 7
                                else -> 8
                            }
                        }
                    }
                }
                // From SDK 31, code 5 is not reported here. The listener goes to a
                // PhoneStateCallback, which is registered on the main executor and then
                // unregistered. updateNetworkType is called in this branch only if that throws a
                // RuntimeException, and it is then called with 5.
                if (AndroidVersion.SDK_INT >= 31 && networkType == 5) {
                    try {
                        val telephonyManager = context.getSystemService("phone") as TelephonyManager
                        val phoneStateCallback = PhoneStateCallback(networkStateListener)
                        telephonyManager.registerTelephonyCallback(context.mainExecutor, phoneStateCallback)
                        telephonyManager.unregisterTelephonyCallback(phoneStateCallback)
                    } catch (e: RuntimeException) {
                        NetworkStateListener.updateNetworkType(networkStateListener, 5)
                    }
                } else {
                    NetworkStateListener.updateNetworkType(networkStateListener, networkType)
                }
            }
            // Type 2 ignores the intent and only triggers route service discovery.
            2 -> (receiverTarget as RouteDiscovery).discoverRouteServices()
            // A sticky broadcast replayed at registration is skipped, so only broadcasts sent
            // afterwards update the route.
            3 -> if (!isInitialStickyBroadcast) {
                RouteDiscovery.updateRoute( receiverTarget as RouteDiscovery, IntentParser.parse(context, intent))
            }
            4 -> (receiverTarget as E).j()
            5 -> {
                val intentAction = intent!!.action
                // Only the reload action prefixed with this app's own package name triggers t().
                // Any other action, including one carrying another package's prefix, does nothing.
                if (context!!.getPackageName() + ".RELOAD_APP_ACTION" == intentAction) {
                    (receiverTarget as a_2).t()
                }
            }
            // If the "newConfig" extra is missing, null is passed on.
            6 -> (receiverTarget as OrientationManager).orientationWillChange(intent!!.getParcelableExtra<Parcelable?>("newConfig") as Configuration?)
            7 -> {
                val pictureInPictureManager = receiverTarget as PictureInPictureManager
                if (intent != null) {
                    // An unknown or missing PIP_ACTION_NAME matches no case and does nothing. Each
                    // case also does nothing when no video controller is set.
                    when (intent.getStringExtra("PIP_ACTION_NAME")) {
                        "REWIND" -> {
                            val videoController1 = VideoContainer.videoController
                            if (videoController1 != null) {
                                // Rewind sends the negated interval. An interval of 10 gives -10,
                                // while fast-forward sends +10.
                                videoController1.sendSeekBeginEvent(-pictureInPictureManager.SEEK_INTERVAL_SECONDS)
                            }
                        }
                        "FASTFORWARD" -> {
                            val videoController = VideoContainer.videoController
                            if (videoController != null) {
                                videoController.sendSeekBeginEvent(pictureInPictureManager.SEEK_INTERVAL_SECONDS)
                            }
                        }
                        "PLAY" -> {
                            val videoController = VideoContainer.videoController
                            if (videoController != null) {
                                videoController.play()
                            }
                        }
                        "STOP" -> {
                            val videoController = VideoContainer.videoController
                            if (videoController != null) {
                                videoController.stop()
                            }
                            // Besides stopping playback, STOP brings MainActivity forward through
                            // an explicit intent limited to this package, but only if an instance
                            // is held.
                            val mainActivity = MainActivity.instance
                            if (mainActivity != null) {
                                mainActivity.startActivity(Intent(mainActivity, MainActivity::class.java).setPackage((mainActivity.getPackageName())))
                            }
                        }
                        "PAUSE" -> {
                            val videoController = VideoContainer.videoController
                            if (videoController != null) {
                                videoController.pause()
                            }
                        }
                    }
                }
            }
            8 -> {
                val networkMonitor = receiverTarget as NetworkMonitor
                if (intent != null) {
                    val action = intent.action
                    if ("android.intent.action.AIRPLANE_MODE" == action) {
                        if (intent.hasExtra("state")) {
                            // Message 10 carries the airplane-mode flag in arg1 as 1 or 0. A
                            // broadcast without a "state" extra sends nothing.
                            val msg = networkMonitor.handler.obtainMessage(10, if (intent.getBooleanExtra("state", false)) 1 else 0, 0)
                            networkMonitor.handler.sendMessage(msg)
                        }
                    } else if ("android.net.conn.CONNECTIVITY_CHANGE" == action) {
                        ConnectivityConstants.BUILDER
                        // Message 9 carries the active NetworkInfo as its obj. That value can be
                        // null when no network is active.
                        val activeNetworkInfo = (context!!.getSystemService("connectivity") as ConnectivityManager).getActiveNetworkInfo()
                        val msg2 = networkMonitor.handler.obtainMessage(9, activeNetworkInfo)
                        networkMonitor.handler.sendMessage(msg2)
                    }
                }
            }
            // Type 9 ignores the intent and seeks the player view back to position 0.
            9 -> {
                (this.receiverTarget as VideoView).ensureBcovView().seekTo(0L)
            }
            else -> {
                val broadcastReceiver = this
                // Any receiverType not matched above, including values above 9 or below 0, is
                // treated as a PowerStateSubscriber.
                val powerStateSubscriber = broadcastReceiver.receiverTarget as PowerStateSubscriber
                when (powerStateSubscriber.trackerType) {
                    0 -> {
                        // A null action returns before logging, so nothing is logged or changed.
                        val action2 = intent!!.action ?: return
                        s_2.d().a(PowerLogTags.TAG, "Received " + action2)
                        // Disconnected and discharging set false, while charging and connected set
                        // true. Any other action returns without changing state.
                        when (action2) {
                            "android.intent.action.ACTION_POWER_DISCONNECTED" -> powerStateSubscriber.setState(false)
                            "android.os.action.DISCHARGING" -> powerStateSubscriber.setState(false)
                            "android.os.action.CHARGING" -> powerStateSubscriber.setState(true)
                            "android.intent.action.ACTION_POWER_CONNECTED" -> powerStateSubscriber.setState(true)
                            else -> return
                        }
                    }
                    1 -> {
                        // This is the battery tracker (trackerType 1): low battery sets false and
                        // okay sets true.
                        if (intent!!.action == null) return
                        s_2.d().a(BatteryLogTags.TAG, "Received " + intent.action)
                        when (intent.action) {
                            "android.intent.action.BATTERY_LOW" -> powerStateSubscriber.setState(false)
                            "android.intent.action.BATTERY_OKAY" -> powerStateSubscriber.setState(true)
                            else -> return
                        }
                    }
                    else -> {
                        // Any trackerType other than 0 or 1 is handled as storage: low storage
                        // sets false and ok sets true.
                        if (intent!!.action == null) return
                        s_2.d().a(StorageLogTags.TAG, "Received " + intent.action)
                        when (intent.action) {
                            "android.intent.action.DEVICE_STORAGE_LOW" -> powerStateSubscriber.setState(false)
                            "android.intent.action.DEVICE_STORAGE_OK" -> powerStateSubscriber.setState(true)
                            else -> return
                        }
                    }
                }
            }
        }
    }
}
