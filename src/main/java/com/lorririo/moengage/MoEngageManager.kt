package com.lorririo.moengage

import notificationbuilder.NotificationResult
import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.lorririo.R
import com.moengage.core.MoECoreHelper
import com.moengage.core.MoEngage
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.LogConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.inapp.MoEInAppHelper
import com.moengage.pushbase.MoEPushHelper
import com.moengage.pushbase.model.NotificationPayload
import com.moengage.pushbase.push.PushMessageListener
import notifications.NotificationChannels
import java.lang.ref.WeakReference

/**
 * MoEngage notification system manager that handles push notifications,
 * in-app notifications, and notification lifecycle events.
 */
class MoEngageManager {
    /**
     * Set only after the SDK is initialised and all listeners are registered, so a second call to
     * init returns early and never registers listeners twice. If a step throws before this line,
     * the flag stays false and a later call runs every step again.
     */
    private var isInitialized = false

    /**
     * Holds the application context, not an Activity. While it is null (before init) or cleared,
     * identifyUser, setUserAttribute, logoutUser and the MoEngage channel setup do nothing.
     */
    @VisibleForTesting
    internal var contextRef: WeakReference<Context>? = null

    /**
     * Volatile so that a factory set through the setter on one thread is seen by the thread that
     * later runs init.
     */
    @Volatile
    private var pushMessageListenerFactory: PushMessageListenerFactory =
        ProductionPushMessageListenerFactory()

    @Volatile
    private var inAppListenerFactory: InAppListenerFactory =
        ProductionInAppListenerFactory()

    companion object {
        private const val TAG = "MoEngageManager"
        private const val APP_PREFS_NAME = "app_prefs"
        private const val ENVIRONMENT_KEY = "environment"

        @Volatile
        private var INSTANCE: MoEngageManager? = null

        fun getInstance(): MoEngageManager {
            // The first unlocked read is a fast path once the instance exists. The second check
            // inside the lock stops two threads that both saw null from each creating a manager.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: MoEngageManager().also { INSTANCE = it }
            }
        }
    }

    /**
     * Initialize MoEngage with environment-specific workspace configuration.
     *
     * @param application Application instance
     */
    fun init(application: Application) {
        if (isInitialized) {
            return
        }

        // Must be set before registerPushNotificationListeners runs, because that method reads it
        // to set up MoEngage channels and skips the step when it is null.
        contextRef = WeakReference(application.applicationContext)

        // Get environment from preferences
        val environment = getCurrentEnvironment(application)
        logInitializationStart(environment)

        // Create the app's notification channels that do not exist yet.
        val manager = application.getSystemService(Context.NOTIFICATION_SERVICE)
            as? NotificationManager
        // If the notification service is unavailable, no app channels are created and
        // initialisation carries on.
        if (manager != null) {
            NotificationChannels.channels.forEach { spec ->
                val existing = manager.getNotificationChannel(spec.id)
                // A channel that already exists with this id is left untouched, so repeated
                // launches only add channels that are missing.
                if (existing == null) {
                    NotificationChannel(spec.id, spec.name, NotificationManager.IMPORTANCE_DEFAULT)
                        .apply {
                            setShowBadge(spec.showBadge)
                            // Configure channel settings for better user control
                            enableLights(true)
                            enableVibration(true)
                        }
                        .also(manager::createNotificationChannel)
                }
            }
        }
        // Set drawable-nodpi icon for notifications
        val defaultConfig = NotificationConfig(
            R.drawable.notifications_icon_white_forground,  // Resource ID for notification small icon (drawable-nodpi)
            R.drawable.notifications_icon_white_forground,  // Resource ID for notification large icon (drawable-nodpi)
            R.color.notification_background,  // Resource ID for notification accent colour
            true,  // isMultipleNotificationInDrawerEnabled
            true,  // isBuildingBackStackEnabled
            false  // isLargeIconDisplayEnabled
        )

        // Build MoEngage configuration with environment-specific workspace
        val engageBuilder = createMoEngageBuilder(
            application,
            environment
        ).configureNotificationMetaData(defaultConfig)

        val moEngage = engageBuilder.build()

        // The default instance is initialised here, before the push and in-app listeners below are
        // attached.
        MoEngage.initialiseDefaultInstance(moEngage)

        // Register all listeners
        registerPushNotificationListeners()
        registerInAppListeners()

        isInitialized = true
    }

    /**
     * Gets the current environment from SharedPreferences.
     * @param context Application context
     * @return Current environment, defaults to "prod" if not set
     */
    internal fun getCurrentEnvironment(context: Context): MoEngageConfig.Environment {
        val prefs = context.getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE)
        // Falls back to "prod" when the key is absent and when a null is stored, so fromString
        // never receives null.
        val envValue = prefs.getString(ENVIRONMENT_KEY, "prod") ?: "prod"
        return MoEngageConfig.Environment.fromString(envValue)
    }


    /**
     * Creates a MoEngage Builder with environment-specific workspace configuration.
     * 
     * @param application The application instance
     * @param environment The target environment
     * @return Configured MoEngage.Builder instance
     */
    internal fun createMoEngageBuilder(application: Application, environment: MoEngageConfig.Environment): MoEngage.Builder {
        // Any environment with usesProdWorkspace true uses the production workspace, and every
        // other one uses UAT. logInitializationStart applies the same rule and must stay in step.
        val workspace = if (environment.usesProdWorkspace) {
            MoEngageConfig.MoEngageWorkspace.PRODUCTION
        } else {
            MoEngageConfig.MoEngageWorkspace.UAT
        }

        val engageBuilder = MoEngage.Builder(
            application,
            workspace.id,
            MoEngageConfig.DATA_CENTER
        )
        // Log level 5 with logging enabled
        engageBuilder.configureLogs(LogConfig(5, true))
        engageBuilder.configureFcm(FcmConfig(true))

        return engageBuilder;
    }

    /**
     * Logs MoEngage initialization details
     */
    internal fun logInitializationStart(
        environment: MoEngageConfig.Environment
    ) {
        val workspace = if (environment.usesProdWorkspace) {
            MoEngageConfig.MoEngageWorkspace.PRODUCTION
        } else {
            MoEngageConfig.MoEngageWorkspace.UAT
        }
        "[MoEngageManager] Environment: ${environment.value}, " +
                "WorkspaceName: ${workspace.name}, " +
                "Id: ${workspace.id}"
    }


    /**
     * Set custom push message listener factory (primarily for testing).
     * 
     * @param factory The factory to create push message listeners
     */
    @VisibleForTesting
    internal fun setPushMessageListenerFactory(factory: PushMessageListenerFactory?) {
        // Passing null restores the production factory. The new factory only takes effect the next
        // time registerPushNotificationListeners runs, and init calls it once.
        pushMessageListenerFactory = factory ?: ProductionPushMessageListenerFactory()
    }

    /**
     * Set custom in-app listener factory (primarily for testing).
     * 
     * @param factory The factory to create in-app listeners
     */
    @VisibleForTesting
    internal fun setInAppListenerFactory(factory: InAppListenerFactory?) {
        // Passing null restores the production factory. It is read only when
        // registerInAppListeners runs.
        inAppListenerFactory = factory ?: ProductionInAppListenerFactory()
    }

    /**
     * Register all push notification listeners in one place.
     */
    internal fun registerPushNotificationListeners() {
        // Register the bridge for Firebase tokens and non-MoEngage messages
        val bridge = LegacyPushBridge.getInstance()

        // One bridge instance receives both token updates and pushes that do not come from
        // MoEngage.
        val firebaseInstance = MoEFireBaseHelper.getInstance()
        firebaseInstance.addTokenListener(bridge)
        firebaseInstance.addNonMoEngagePushListener(bridge)

        // The manager is passed in because CustomPushMessageListener is an inner class and needs
        // an outer instance.
        val pushMessageListener = pushMessageListenerFactory.createPushMessageListener(this)
        MoEPushHelper.getInstance().registerMessageListener(pushMessageListener)

        // Set up MoEngage notification channels
        contextRef?.get()?.let { context ->
            MoEPushHelper.getInstance().setUpNotificationChannels(context)
        }
    }

    /**
     * Register all in-app notification listeners in one place.
     */
    internal fun registerInAppListeners() {
        // One listener instance serves both the lifecycle callbacks and the click action callback.
        val inAppListener = inAppListenerFactory.createInAppListener()
        MoEInAppHelper.getInstance().addInAppLifeCycleListener(inAppListener)
        MoEInAppHelper.getInstance().setClickActionListener(inAppListener)
    }

    /**
     * Custom push message listener for MoEngage notifications.
     */
    inner class CustomPushMessageListener : PushMessageListener() {
        /**
         * The three callbacks with empty bodies do not call super. The remaining overrides only
         * delegate to super unchanged.
         */
        override fun onNotificationReceived(context: Context, payload: Bundle) {
        }

        override fun onNotificationCleared(context: Context, payload: Bundle) {
        }

        override fun onNotificationClick(activity: Activity, payload: Bundle): Boolean {
            return false
        }

        override fun onCreateNotification(
            context: Context,
            notificationPayload: NotificationPayload
        ): NotificationResult {
            return super.onCreateNotification(context, notificationPayload)
        }

        override fun handleCustomAction(context: Context, payload: String) {
            super.handleCustomAction(context, payload)
        }

        override fun onPostNotificationReceived(context: Context, payload: Bundle) {
            super.onPostNotificationReceived(context, payload)
        }
    }

    /**
     * Custom event entry point. The event is not forwarded to MoEngage.
     * 
     * @param context Application context
     * @param eventName Name of the event
     * @param properties Event properties (optional)
     */
    fun trackEvent(context: Context, eventName: String, properties: Map<String, Any>? = null) {
        // MoEngage event tracked
    }

    /**
     * Set user unique ID in MoEngage.
     *
     * @param uniqueId Unique identifier for the user
     */
    fun identifyUser(uniqueId: String) {
        // Setting unique user ID in MoEngage
        contextRef?.get()?.let { context ->
            MoEAnalyticsHelper.identifyUser(context, uniqueId)
            // Unique ID set successfully in MoEngage
        }
    }

    /**
     * Set custom user attribute in MoEngage.
     *
     * @param key Attribute key
     * @param value Attribute value
     */
    fun setUserAttribute(key: String, value: String) {
        // Like identifyUser, this silently does nothing if init has not run or the context is
        // gone.
        contextRef?.get()?.let { context ->
            MoEAnalyticsHelper.setUserAttribute(context, key, value)
            // Unique attribute set successfully in MoEngage
        }
    }

    /**
     * Logout user from MoEngage (clears user data).
     */
    fun logoutUser() {
        contextRef?.get()?.let { context ->
            MoECoreHelper.logoutUser(context)
            // User data cleared from MoEngage
        }
    }
}
