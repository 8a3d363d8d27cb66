/*
 * Runs one of many actions, chosen by the kind code, on a target and two arguments stored at
 * construction. Most kinds only cast the three fields and forward them to a single call. A few
 * carry their own logic: kind 0 fires tracking URLs, kind 2 refreshes the playback period queue,
 * kind 5 writes an encoded image to disk and releases it, kind 6 builds a complete tracker payload
 * and hands it to the emitter, and kind 9 shows an error dialog over the last used activity. The
 * creator must pair each kind with arguments of the matching types, since a mismatch fails with a
 * ClassCastException when the task runs.
 */
package ad.session

import analytics.MediaPeriodQueueTracker
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.branch.BranchSessionManager
import app.captions.ReactiveBase
import app.pool.Logger
import app.pool.StateFuture
import app.pool.StateMachine
import app.pool.Tracker
import app.pool.TrackerEvent
import app.pool.TypedHolder
import bridge.helpers.HandlerUtils
import cache.BufferedDiskCache
import app.device2.CacheKey
import callbacks.TrackerCallback
import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule
import com.brightcove.player.event.EventEmitterImpl
import com.facebook.react.R
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.devsupport.a_2
import com.facebook.react.devsupport.g_2
import com.facebook.react.devsupport.x_2
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.gms.common.util.BiConsumer
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.moengage.core.internal.ComplianceHelper
import com.moengage.core.internal.CoreController
import com.moengage.core.internal.LogoutHandler
import com.moengage.core.internal.data.reports.ReportSyncTriggerPoint
import com.moengage.core.internal.data.reports.ReportsHandler
import com.moengage.core.internal.data.reports.ReportsManager
import com.moengage.core.internal.integrations.MoEIntegrationHelper
import com.moengage.core.internal.model.ComplianceType
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.SdkStatus
import com.moengage.core.listeners.OnLogoutCompleteListener
import com.moengage.core.listeners.UserDeletionListener
import com.moengage.core.model.AppStatus
import com.moengage.core.model.LogoutData
import dialogs.DevDialogCallback
import drm.DrmEventDispatcher
import drm.DrmEventListener
import events.EventSource
import image.EncodedImage
import java.util.HashMap
import java.util.LinkedList
import logging.Maker
import payload.ScreenViewPayload
import payload.TrackerPayload
import player.PlayerEngine
import player.PlayerImpl
import player.PlayerListenerHost
import screen.ScreenEntity
import source.MediaPeriodId

/**
 * The fields are fixed when the task is built. Their declared Any? types mean nothing on their
 * own, because each branch of run casts them to different types.
 */
class DispatchTask(
    val target : Any?,
    val kind : Int,
    val payload : Any?,
    val extra : Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val owner = target as BranchSessionManager
                val eventChannel = payload as TrackingEvent?
                val fragment = extra as SeekIndex?
                try {
                    // A null report or seek index fails here, so it is logged and rethrown below.
                    owner.buildBeaconUrls(eventChannel!!, fragment!!)
                    // On success the task returns here, so the catch block below runs only when
                    // firing the URLs throws.
                    return
                } catch (e: Exception) {
                    // The failure is logged with the exception message and then rethrown, so
                    // whatever executes this task still sees the exception.
                    Maker.logErrorChunked(
                        TrackingEvents.logTag(),
                        "Unable to fire tracking Urls for report:" + e.message,
                    )
                    throw e
                }
            }
            1 -> {
                // This branch and the later one-call branches only forward target, payload and
                // extra to one call. The later ones' casts accept null.
                (target as BlazeAsyncBridgeModule).handleJSResponse(
                    payload as ReadableMap,
                    extra as Promise,
                )
                return
            }
            // Kind 2 replaces the analytics queue tracker's period queue with the built list and
            // recomputes the dependent periods.
            2 -> {
                val owner = target as PlayerEngine
                val builder = payload as ImmutableList.Builder<*>
                val item = extra as MediaPeriodId?
                val collector = owner.analyticsCollector
                val list = builder.build()
                val queueTracker = collector.queueTracker
                val player = collector.player
                queueTracker.queue = ImmutableList.copyOf(list)
                // On an empty list the playing and reading periods keep their old values. For a
                // list [A, B] and an item C, the playing period becomes A and the reading period
                // becomes C.
                if (!list.isEmpty()) {
                    queueTracker.playingPeriod = list[0] as MediaPeriodId
                    queueTracker.readingPeriod = item
                }
                // The current period is recomputed only when it is unset, so an existing current
                // period survives a queue update.
                if (queueTracker.currentPeriod == null) {
                    queueTracker.currentPeriod = MediaPeriodQueueTracker.findCurrentPeriod(
                        player,
                        queueTracker.queue,
                        queueTracker.playingPeriod,
                        queueTracker.period,
                    )
                }
                // The timelines are refreshed last, after the queue and the periods already hold
                // their new values.
                queueTracker.updateTimelines((player as PlayerImpl).currentTimeline())
                return
            }
            3 -> {
                // Kind 3 passes the pair's first element, its second element and the exception to
                // the analytics listener of the owner's listener host.
                val owner = target as EventSource
                val pair = payload as Pair<*, *>
                val error = extra as Exception?
                (owner.listener as PlayerListenerHost).analyticsListener.onSessionError(
                    pair.first as Int?,
                    pair.second as MediaPeriodId?,
                    error,
                )
                return
            }
            4 -> {
                // Kind 4 hands the dispatcher's own window index and media period id, together
                // with the error, to the listener passed in payload.
                val owner = target as DrmEventDispatcher
                val listener = payload
                val error = extra as Exception?
                (listener as DrmEventListener).onDrmError(owner.windowIndex, owner.mediaPeriodId, error)
                return
            }
            // Kind 5 writes the image to disk. On either outcome it then removes the staging entry
            // and closes the image.
            5 -> {
                val owner = target as BufferedDiskCache
                val key = payload as CacheKey
                val resource = extra as EncodedImage?
                val stagingArea = owner.stagingArea
                try {
                    owner.writeToDisk(key, resource)
                } catch (e: Throwable) {
                    // The inner try/finally runs the cleanup before the caught throwable leaves
                    // the task, so a failed write still frees the staged image and the original
                    // throwable still propagates.
                    try {
                        throw e
                    } finally {
                        stagingArea.remove(key, resource!!)
                        resource.close()
                    }
                }
                // The success path repeats the same cleanup in the same order: the staging entry
                // is removed first, then the image is closed.
                stagingArea.remove(key, resource!!)
                resource.close()
                return
            }
            // Kind 6 turns one tracker event into a payload. It corrects the install timestamp,
            // applies the state-machine payload updaters, adds the standard fields, subject,
            // platform, event body, context entities and URL fields, then posts the payload to the
            // emitter and calls afterTrack.
            6 -> {
                val owner = target as Tracker
                val data = payload as TrackerEvent
                val snowplow = extra as TrackerCallback?

                val schema = data.schema
                // For the application install schema, the true timestamp replaces the device
                // timestamp and is then cleared. For example, timestamp 1000 and trueTimestamp 900
                // give dtm 900, and no ttm field is added later.
                if (schema != null && schema == "iglu:com.snowplowanalytics.mobile/application_install/jsonschema/1-0-0") {
                    val trueTimestamp = data.trueTimestamp

                    if (trueTimestamp != null) {
                        data.timestamp = trueTimestamp
                        data.trueTimestamp = null
                    }
                }

                val stateManager = owner.stateManager
                // The whole updater pass runs under the state manager's lock, so the updater lists
                // and the state identifiers cannot change while the pass uses them.
                synchronized(stateManager) {
                    // Updaters registered for this event's schema come first, then those
                    // registered under "*", and that order decides which updater wins a shared
                    // key.
                    val list = LinkedList<StateMachine>()
                    var value1 = (stateManager.payloadUpdaters as HashMap<*, *>)[data.schema] as List<StateMachine>?
                    if (value1 != null) {
                        list.addAll(value1)
                    }
                    value1 = (stateManager.payloadUpdaters as HashMap<*, *>)["*"] as List<StateMachine>?
                    if (value1 != null) {
                        list.addAll(value1)
                    }
                    for (machine in list) {
                        val identifier = (stateManager.stateIdentifiers as HashMap<*, *>)[machine] as String?
                        val adapter = data.state
                        var future: StateFuture? = null
                        // The stored state is read under the event state's own lock. When nothing
                        // is stored for the identifier, future stays null and the machine receives
                        // null.
                        synchronized(adapter) {
                            val value = (adapter.delegate as HashMap<*, *>)[identifier] as StateFuture?
                            future = value
                        }
                        val map = machine.payloadValues(future?.state())
                        if (map != null) {
                            val attributes = data.payload
                            val entrySet = (map as HashMap<*, *>).entries
                            for (entry in entrySet) {
                                val key = entry.key as String
                                // Keys that already have a non-null value are never overwritten.
                                // For a payload {a=1} and updater values {a=2, b=3}, the result is
                                // {a=1, b=3}. Earlier machines in the list likewise win over later
                                // ones.
                                if (attributes[key] == null) {
                                    attributes[key] = entry.value
                                }
                            }
                        }
                    }
                }

                val builder = TrackerPayload()

                val subject = owner.subject

                // The event id and the timestamp are always added. Because of the install
                // correction above, the timestamp may already hold the true timestamp.
                builder.add("eid", data.eventId.toString())
                builder.add("dtm", java.lang.Long.toString(data.timestamp))

                val ttm = data.trueTimestamp

                // ttm is sent only while the true timestamp is still set, so it never appears for
                // install events that had one.
                if (ttm != null) {
                    builder.add("ttm", ttm.toString())
                }
                builder.add("aid", owner.appId)
                builder.add("tna", owner.namespace)
                builder.add("tv", owner.trackerVersion)

                // With anonymisation on, uid, duid, tnuid and ip are removed from a copy. The
                // subject's own map is left unchanged, and the payload receives a further copy.
                if (subject != null) {
                    val anonymise = owner.userAnonymisation
                    var attrs = subject.standardPairs

                    if (anonymise) {
                        attrs = HashMap(attrs)
                        attrs.remove("uid")
                        attrs.remove("duid")
                        attrs.remove("tnuid")
                        attrs.remove("ip")
                    }
                    builder.addMap(HashMap(attrs))
                }

                // The device platform codes 1 to 8 map to short platform names, for example 2 to
                // "mob". Any other code throws, which ends the task before anything is emitted.
                val platform = when (owner.devicePlatform) {
                    1 -> "web"
                    2 -> "mob"
                    3 -> "pc"
                    4 -> "srv"
                    5 -> "app"
                    6 -> "tv"
                    7 -> "cnsl"
                    8 -> "iot"
                    else -> throw NullPointerException()
                }
                builder.add("p", platform)

                // Primitive events send their name as "e" and their payload fields flat. All other
                // events send "ue" and wrap the schema and data in an unstructured-event envelope.
                if (data.isPrimitive) {
                    builder.add("e", data.eventName)
                    builder.addMap(data.payload)
                } else {
                    builder.add("e", "ue")
                    val eventSchema = data.schema
                    val eventData = data.payload
                    val ue = HashMap<String, Any?>()

                    // A null schema throws, and an empty schema fails the require check below, so
                    // a self-describing event always carries a non-empty schema.
                    if (eventSchema == null) {
                        throw NullPointerException("schema cannot be null")
                    }

                    HandlerUtils.require(!eventSchema.isEmpty(), "schema cannot be empty.")

                    ue["schema"] = eventSchema
                    if (eventData != null) {
                        ue["data"] = eventData
                    }

                    val uep = HashMap<String, Any?>()
                    uep["schema"] = "iglu:com.snowplowanalytics.snowplow/unstruct_event/jsonschema/1-0-0"
                    uep["data"] = ue

                    // The envelope is passed with the owner's base64Encoded flag and two key
                    // names, one for the encoded form and one for the plain form.
                    builder.addJson(uep, owner.base64Encoded, "ue_px", "ue_pr")
                }

                val entities = data.entities

                // The application entity is built from package info. The build number comes from
                // longVersionCode on API 28 and later and from versionCode before that. A null
                // versionName or a missing package yields a null entity, which is still added and
                // skipped when the contexts are serialised.
                if (owner.applicationContextEnabled) {
                    val context = owner.context
                    val screenViewPayload = try {
                        val info = context.packageManager.getPackageInfo(context.packageName, 0)
                        val version: String? = info.versionName
                        val build: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            info.longVersionCode.toString()
                        } else {
                            @Suppress("DEPRECATION")
                            info.versionCode.toString()
                        }
                        if (version != null) {
                            val map = HashMap<String, Any?>()
                            androidx.work.C_2.e("version", map, version)
                            androidx.work.C_2.e("build", map, build)
                            ScreenViewPayload(
                                "iglu:com.snowplowanalytics.mobile/application/jsonschema/1-0-0",
                                map,
                            )
                        } else null
                    } catch (e: PackageManager.NameNotFoundException) {
                        Logger.error("C", "Failed to find application context: %s", e.message)
                        null
                    }
                    entities.add(screenViewPayload)
                }

                if (owner.mobileContextEnabled) {
                    val platformContext = owner.platformContext
                    val anonymise = owner.userAnonymisation
                    synchronized(platformContext) {
                        val timeInMillis = System.currentTimeMillis()
                        // Static and dynamic device info are each refreshed only once their
                        // interval has fully elapsed. For example, with lastStaticUpdate 0, an
                        // interval of 600000 and a current time of 600000, the static info
                        // refreshes. The lock keeps concurrent tasks from refreshing at the same
                        // time.
                        if (timeInMillis - platformContext.lastStaticUpdate >= platformContext.staticUpdateInterval) {
                            platformContext.updateStaticInfo()
                        }
                        if (timeInMillis - platformContext.lastDynamicUpdate >= platformContext.dynamicUpdateInterval) {
                            platformContext.updateDynamicInfo()
                        }
                    }
                    val attrs = platformContext.mobileData
                    val predefined = arrayOf("osType", "osVersion", "deviceManufacturer", "deviceModel")

                    // The mobile entity is only sent when all required device fields are present
                    var complete = true
                    for (index in 0..3) {
                        if (!attrs.containsKey(predefined[index])) {
                            complete = false
                            break
                        }
                    }

                    // Incomplete device data gives a null entity. With anonymisation on,
                    // androidIdfa is removed from a copy, and the shared mobile data keeps it.
                    val screenViewPayload: ScreenViewPayload? = if (!complete) {
                        null
                    } else if (anonymise && platformContext.mobileData.containsKey("androidIdfa")) {
                        val attrs2 = platformContext.mobileData
                        val map = HashMap(attrs2)
                        map.remove("androidIdfa")
                        ScreenViewPayload(
                            "iglu:com.snowplowanalytics.snowplow/mobile_context/jsonschema/1-0-2",
                            map,
                        )
                    } else {
                        ScreenViewPayload(
                            "iglu:com.snowplowanalytics.snowplow/mobile_context/jsonschema/1-0-2",
                            platformContext.mobileData,
                        )
                    }

                    entities.add(screenViewPayload)
                }

                // A GDPR entity is added only for non-service events and only when a GDPR setting
                // exists. Basis codes 1 to 6 map to lowercase names, for example 1 to "consent",
                // and any other code throws.
                if (!data.isService) {
                    val gdpr = owner.gdpr
                    if (gdpr != null) {
                        val map = HashMap<String, Any?>()
                        val base = when (gdpr.basisForProcessing) {
                            1 -> "CONSENT"
                            2 -> "CONTRACT"
                            3 -> "LEGAL_OBLIGATION"
                            4 -> "VITAL_INTERESTS"
                            5 -> "PUBLIC_TASK"
                            6 -> "LEGITIMATE_INTERESTS"
                            else -> throw NullPointerException()
                        }
                        map["basisForProcessing"] = base.lowercase()
                        map["documentId"] = gdpr.documentId
                        map["documentVersion"] = gdpr.documentVersion
                        map["documentDescription"] = gdpr.documentDescription
                        val screenViewPayload2 = ScreenViewPayload(
                            "iglu:com.snowplowanalytics.snowplow/gdpr/jsonschema/1-0-0",
                            map,
                        )
                        entities.add(screenViewPayload2)
                    }
                }

                // Entities from every global context generator are added under the global
                // contexts' lock.
                synchronized(owner.globalContexts) {
                    for (item in owner.globalContexts.values) {
                        entities.addAll(item.generator.entities)
                    }
                }

                val currentStateManager = owner.stateManager

                // Entity generators follow the same order as the payload updaters: the
                // schema-specific ones first, then "*". The collected list is returned out of the
                // lock before it is appended.
                val list = synchronized(currentStateManager) {
                    val concat = LinkedList<ScreenViewPayload?>()
                    val aggregationTrackerList = LinkedList<StateMachine>()

                    val value1 = (currentStateManager.entityGenerators as HashMap<*, *>)[data.schema] as List<StateMachine>?
                    if (value1 != null) {
                        aggregationTrackerList.addAll(value1)
                    }

                    val value0 = (currentStateManager.entityGenerators as HashMap<*, *>)["*"] as List<StateMachine>?
                    if (value0 != null) {
                        aggregationTrackerList.addAll(value0)
                    }

                    val iterator = aggregationTrackerList.iterator()
                    while (iterator.hasNext()) {
                        val machine = iterator.next()

                        val identifier = (currentStateManager.stateIdentifiers as HashMap<*, *>)[machine] as String?
                        val adapter = data.state
                        var future: StateFuture? = null
                        synchronized(adapter) {
                            val aggregationTrackerValue = (adapter.delegate as HashMap<*, *>)[identifier] as StateFuture?
                            future = aggregationTrackerValue
                        }
                        val generated = machine.entities(future?.state())
                        if (generated != null) {
                            concat.addAll(generated)
                        }
                    }
                    concat
                }

                entities.addAll(list)

                // Contexts are added only when at least one entity exists. Null entities are
                // skipped, so a list holding only nulls still produces a contexts field with an
                // empty data array.
                if (!entities.isEmpty()) {
                    val ddl = LinkedList<Any?>()

                    for (context in entities) {
                        if (context != null) {
                            ddl.add(context.properties)
                        }
                    }

                    val contexts = HashMap<String, Any?>()
                    HandlerUtils.require(true, "schema cannot be empty.")
                    contexts["schema"] = "iglu:com.snowplowanalytics.snowplow/contexts/jsonschema/1-0-1"
                    contexts["data"] = ddl

                    builder.addJson(contexts, owner.base64Encoded, "cx", "co")
                }

                // For self-describing events, url and refr come from the deep link payload, or,
                // for screen views, from the first ScreenEntity among the entities. A missing
                // value leaves that field out.
                if (!data.isPrimitive) {
                    val eventSchema = data.schema
                    val eventData = data.payload
                    var url: String? = null
                    var referrer: String? = null

                    if (eventSchema == "iglu:com.snowplowanalytics.mobile/deep_link_received/jsonschema/1-0-0" && eventData != null) {
                        url = eventData["url"] as String?
                        referrer = eventData["referrer"] as String?
                    } else if (data.schema == "iglu:com.snowplowanalytics.mobile/screen_view/jsonschema/1-0-0") {
                        val screenEntity = entities.firstOrNull { it is ScreenEntity } as? ScreenEntity
                        if (screenEntity != null) {
                            url = screenEntity.data["url"] as String?
                            referrer = screenEntity.data["referrer"] as String?
                        }
                    }

                    if (url != null) {
                        builder.add("url", url)
                    }
                    if (referrer != null) {
                        builder.add("refr", referrer)
                    }
                }

                Logger.verbose("s", "Adding new payload to event storage: %s", builder)

                val emitter = owner.emitter
                // emitter.add is posted through postOnExecutor under the emitter's executor key,
                // together with the finished builder. Nothing adds to the builder after this
                // point.
                ReactiveBase.postOnExecutor(
                    emitter.executorKey,
                    false,
                    Runnable { emitter.add(builder) },
                )

                // The callback must be non-null. A null one throws here, after the payload has
                // already been posted.
                snowplow!!.afterTrack(owner)
                return
            }
            7 -> {
                EventEmitterImpl.a(target as EventEmitterImpl?, payload as String?, extra as Map<*, *>?)
                return
            }
            8 -> {
                ReactInstanceManager.f(
                    target as ReactInstanceManager?,
                    payload as Array<ReactInstanceEventListener>?,
                    extra as ReactApplicationContext?,
                )
                return
            }
            9 -> {
                // Kind 9 first dismisses any dialog the holder already has. If the last used
                // activity is missing or finishing, nothing new is shown, but the old dialog stays
                // dismissed.
                val owner = target as TypedHolder
                val message = payload as String?
                val listener = extra as DevDialogCallback?

                val existing = owner.secondary as Dialog?
                existing?.dismiss()

                var activity: Activity? = ((owner.primary as x_2).a as a_2).b.a
                    .`getLastUsedActivity$ReactAndroid_release`()

                if (activity == null || activity.isFinishing) {
                    activity = null
                }
                if (activity != null) {
                    val inflater = LayoutInflater.from(activity)
                    val inflated: View = inflater.inflate(R.layout.ml_redbox, null)

                    inflated.findViewById<View>(R.id.redbox_dismiss_button)!!
                        .setOnClickListener(g_2(listener, 1))

                    val textView = inflated.findViewById<TextView>(R.id.redbox_text)!!
                    // The message may be null, and the text view then shows no text.
                    textView.text = message

                    val dialog = Dialog(activity, R.style.Theme_ReactNative_AppCompat_Dark)

                    dialog.setContentView(inflated)
                    // The dialog cannot be cancelled with back or an outside touch, so it closes
                    // only through the dismiss button's listener.
                    dialog.setCancelable(false)
                    // The dialog is stored in the holder so that the next kind 9 run can dismiss
                    // it.
                    owner.secondary = dialog

                    val window = dialog.window

                    if (window != null) {
                        val params = window.attributes
                        // The window dims what lies behind it by 0.2 and sits at the top of the
                        // screen. The later background resource call replaces the transparent
                        // drawable set just before it.
                        params.dimAmount = 0.2f
                        window.attributes = params
                        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        window.setGravity(Gravity.TOP)
                        window.setElevation(0f)
                        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        window.setBackgroundDrawableResource(R.drawable.half_transparent_black)
                    }

                    val dialog3 = owner.secondary as Dialog?
                    dialog3?.show()
                }
                return
            }
            10 -> {
                AudioRendererEventListener.EventDispatcher.d(
                    target as AudioRendererEventListener.EventDispatcher?,
                    payload as Format?,
                    extra as DecoderReuseEvaluation?,
                )
                return
            }
            11 -> {
                DrmSessionEventListener.EventDispatcher.e(
                    target as DrmSessionEventListener.EventDispatcher?,
                    payload as DrmSessionEventListener?,
                    extra as Exception?,
                )
                return
            }
            12 -> {
                MediaSourceEventListener.EventDispatcher.e(
                    target as MediaSourceEventListener.EventDispatcher?,
                    payload as MediaSourceEventListener?,
                    extra as MediaLoadData?,
                )
                return
            }
            13 -> {
                Util.e(
                    target as ListenableFuture<*>?,
                    payload as SettableFuture<*>?,
                    extra as AsyncFunction<*, *>?,
                )
                return
            }
            14 -> {
                Util.c(
                    target as SettableFuture<*>?,
                    payload as Runnable?,
                    extra,
                )
                return
            }
            15 -> {
                VideoRendererEventListener.EventDispatcher.i(
                    target as VideoRendererEventListener.EventDispatcher?,
                    payload as Format?,
                    extra as DecoderReuseEvaluation?,
                )
                return
            }
            16 -> {
                CrashlyticsCore.i(
                    target as CrashlyticsCore?,
                    payload as Throwable?,
                    extra as Map<*, *>?,
                )
                return
            }
            17 -> {
                SessionManager.a(
                    target as SessionManager?,
                    payload as Context?,
                    extra as PerfSession?,
                )
                return
            }
            18 -> {
                TransportManager.f(
                    target as TransportManager?,
                    payload as GaugeMetric?,
                    extra as ApplicationProcessState?,
                )
                return
            }
            19 -> {
                TransportManager.c(
                    target as TransportManager?,
                    payload as TraceMetric?,
                    extra as ApplicationProcessState?,
                )
                return
            }
            20 -> {
                TransportManager.d(
                    target as TransportManager?,
                    payload as NetworkRequestMetric?,
                    extra as ApplicationProcessState?,
                )
                return
            }
            21 -> {
                ConfigGetParameterHandler.a(
                    target as BiConsumer<*, *>?,
                    payload as String?,
                    extra as ConfigContainer?,
                )
                return
            }
            22 -> {
                ComplianceHelper.d(
                    target as ComplianceHelper?,
                    payload as Context?,
                    extra as ComplianceType?,
                )
                return
            }
            23 -> {
                ComplianceHelper.c(
                    target as ComplianceHelper?,
                    payload as Context?,
                    extra as SdkStatus?,
                )
                return
            }
            24 -> {
                CoreController.b(
                    target as CoreController?,
                    payload as Context?,
                    extra as UserDeletionListener?,
                )
                return
            }
            25 -> {
                CoreController.c(
                    target as CoreController?,
                    payload as Context?,
                    extra as AppStatus?,
                )
                return
            }
            26 -> {
                LogoutHandler.a(
                    target as OnLogoutCompleteListener?,
                    payload as LogoutData?,
                    extra as LogoutHandler?,
                )
                return
            }
            27 -> {
                ReportsHandler.a(
                    target as ReportsHandler?,
                    payload as Context?,
                    extra as ReportSyncTriggerPoint?,
                )
                return
            }
            28 -> {
                ReportsManager.d(
                    target as SdkInstance?,
                    payload as Context?,
                    extra as ReportSyncTriggerPoint?,
                )
                return
            }
            else -> {
                // Every kind not matched above, including negative values and values above 28,
                // ends up in this branch.
                MoEIntegrationHelper.a(
                    target as MoEIntegrationHelper?,
                    payload as SdkInstance?,
                    extra as Map<*, *>?,
                )
                return
            }
        }
    }
}
