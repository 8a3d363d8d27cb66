package app.pool

import android.content.Context
import android.os.Build
import payload.ScreenViewPayload
import payload.TrackerPayload

/** A tracker's settings and parts: what identifies it, the contexts it adds to events and the emitter that stores them. */
class Tracker(val context: Context, val emitter: Emitter, val namespace: String, val appId: String) {
    val trackerVersion = "andr-4.1.2"
    val stateManager = StateManager()
    var subject: Subject? = null
    var userAnonymisation = false
    /** 1 web, 2 mobile, 3 pc, 4 server, 5 app, 6 tv, 7 console, 8 iot. */
    var devicePlatform = 2
    var base64Encoded = true
    var applicationContextEnabled = true
    var mobileContextEnabled = true
    val platformContext = PlatformContext()
    var gdpr: Gdpr? = null
    val globalContexts = HashMap<String, GlobalContext>()
}

/** State machines by the schema they act on ("*" for all), and the state each one keeps under its identifier. */
class StateManager {
    val payloadUpdaters = HashMap<String, List<StateMachine>>()
    val entityGenerators = HashMap<String, List<StateMachine>>()
    val stateIdentifiers = HashMap<StateMachine, String>()
}

/** The user and device pairs sent with every event. */
class Subject(val standardPairs: HashMap<String, String>)

/** The GDPR entity: basis 1 consent, 2 contract, 3 legal obligation, 4 vital interests, 5 public task, 6 legitimate interests. */
class Gdpr(val basisForProcessing: Int, val documentId: String?, val documentVersion: String?, val documentDescription: String?)

/** A context added to every event: the entities its generator gives. */
class GlobalContext(val generator: ContextGenerator)

class ContextGenerator(val entities: List<ScreenViewPayload?>)

/** Device facts for the mobile context, read again once their interval has passed. */
class PlatformContext(val staticUpdateInterval: Long = 86_400_000L, val dynamicUpdateInterval: Long = 10_000L) {
    val mobileData = HashMap<String, Any?>()
    var lastStaticUpdate = 0L
        private set
    var lastDynamicUpdate = 0L
        private set

    fun updateStaticInfo() {
        mobileData["osType"] = "android"
        mobileData["osVersion"] = Build.VERSION.RELEASE
        mobileData["deviceManufacturer"] = Build.MANUFACTURER
        mobileData["deviceModel"] = Build.MODEL
        lastStaticUpdate = System.currentTimeMillis()
    }

    fun updateDynamicInfo() {
        lastDynamicUpdate = System.currentTimeMillis()
    }
}

/** Keeps the payloads handed to it until they are sent; executorKey names the executor it is fed on. */
class Emitter(val executorKey: String) {
    val eventStore = ArrayList<TrackerPayload>()

    fun add(payload: TrackerPayload) {
        synchronized(eventStore) { eventStore.add(payload) }
    }
}
