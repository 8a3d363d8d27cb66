/*
 * Tests the MoEngage SDK internals the app relies on: user identity handling, in-session
 * attributes, logout side effects, the typed data map and the in-app campaign request payload.
 * Most tests build their own SdkInstance through instance, each with a distinct id so that
 * per-instance repositories, controllers and batches do not mix. Results are read back through
 * CoreInstanceProvider and InAppInstanceProvider. Identity changes reach the in-app controller
 * through observers registered with Notifier, whose userState the tests check, while logout states
 * are pushed straight into the in-app and rich-notification observers.
 */
package com.moengage.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.MoEngageInSessionAttributesHandler
import com.moengage.core.internal.TrafficSource
import com.moengage.core.internal.UserSession
import com.moengage.core.internal.collection.buildDataMap
import com.moengage.core.internal.data.reports.ReportsManager
import com.moengage.core.internal.data.userattributes.UserIdentityHandler
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.DataTrackingConfig
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.RemoteConfig
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.VisitType
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.notifier.state.State
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.storage.StorageProvider
import com.moengage.inapp.MoEInAppHelper
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.model.network.CampaignContext
import com.moengage.inapp.internal.model.network.CampaignRequest
import com.moengage.inapp.internal.model.network.DefaultParams
import com.moengage.inapp.internal.model.network.TriggerRequestMeta
import com.moengage.inapp.internal.observers.InAppUserStateObserver
import com.moengage.inapp.internal.repository.remote.PayloadBuilder
import com.moengage.pushbase.MoEPushHelper
import com.moengage.richnotification.internal.observers.RichNotificationUserStateObserver
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MoEngageInternalsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * identities is the remote config's set of attribute names treated as identity, uid and u_em
     * by default.
     */
    private fun instance(id: String, identities: Set<String> = setOf("uid", "u_em")) =
        SdkInstance(InstanceMeta(id), RemoteConfig(DataTrackingConfig(identities)))

    @Test
    fun appStartRegistersTheInstanceWhoseIdentityFollowsTheApp() {
        val manager = com.lorririo.moengage.MoEngageManager()
        // init registers the default instance under its app id, which is then looked up to reach
        // the same instance the manager uses.
        manager.init(RuntimeEnvironment.getApplication())
        val sdk = com.moengage.core.internal.SdkInstanceManager.getAllInstances()[MoEngage.defaultInstance!!.builder.appId]!!
        // identifyUser on the manager stores the id under uid and moves the in-app controller to
        // USER_IDENTITY_SET.
        manager.identifyUser("viewer-1")
        assertEquals(mapOf("uid" to "viewer-1"), CoreInstanceProvider.getRepositoryForInstance(context, sdk).getUserIdentity())
        val controller = InAppInstanceProvider.getControllerForInstance(sdk)
        assertEquals(State.USER_IDENTITY_SET, controller.userState!!.state)
        // logoutUser moves the same controller's state on to LOGOUT_COMPLETED.
        manager.logoutUser()
        assertEquals(State.LOGOUT_COMPLETED, controller.userState!!.state)
    }

    @Test
    fun identifyingAUserStoresIdentityAndTellsObservers() {
        val sdk = instance("w1")
        // Registered first, so the identify below reaches the in-app controller's userState.
        Notifier.addUserStateObserver(sdk, InAppUserStateObserver(context, sdk))
        val handler = UserIdentityHandler(sdk)
        // The empty key and the blank u_em value are dropped, leaving only uid, which is also
        // stored as the unique id.
        handler.identifyUser(context, mapOf("uid" to "u1", "" to "x", "u_em" to " "))
        val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdk)
        assertEquals(mapOf("uid" to "u1"), repository.getUserIdentity())
        assertEquals("u1", repository.getUserAttributeUniqueId())
        val controller = InAppInstanceProvider.getControllerForInstance(sdk)
        assertEquals(State.USER_IDENTITY_SET, controller.userState!!.state)

        // a changed value batches the old data and keeps the previous identity
        handler.updateIdentity(context, mapOf("u_em" to "a@b"))
        assertEquals(mapOf("uid" to "u1", "u_em" to "a@b"), repository.getUserIdentity())
        assertEquals(mapOf("uid" to "u1"), repository.getPreviousUserIdentity())
        assertEquals(State.USER_IDENTITY_UPDATED, controller.userState!!.state)
        // Snapshot of this instance's batches, keyed by its id w1.
        val batches = ReportsManager.batches["w1"]
        var tracked = false
        // Repeating the same value adds no batch but still calls the completion block.
        handler.updateIdentity(context, mapOf("u_em" to "a@b")) { tracked = true }
        assertTrue(tracked)
        assertEquals(batches, ReportsManager.batches["w1"])
    }

    @Test
    fun aliasAndRemoteConfigRules() {
        val sdk = instance("w2")
        val handler = UserIdentityHandler(sdk)
        // An attribute named USER_ATTRIBUTE_UNIQUE_ID with a string value counts as an identity,
        // while uid with an Int value does not.
        assertTrue(handler.isUserAttributeAnIdentity(Attribute("USER_ATTRIBUTE_UNIQUE_ID", "u")))
        assertFalse(handler.isUserAttributeAnIdentity(Attribute("uid", 5)))
        val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdk)
        repository.storeUserAttributeUniqueId("old")
        // A remote config update copies the stored unique id into the uid identity.
        handler.onRemoteConfigUpdate(context)
        assertEquals(mapOf("uid" to "old"), repository.getUserIdentity())
        // An alias replaces uid with the new value and keeps the old identity as the previous one.
        handler.onAliasTracked(context, "old", "new")
        assertEquals(mapOf("uid" to "new"), repository.getUserIdentity())
        assertEquals(mapOf("uid" to "old"), repository.getPreviousUserIdentity())
        // without uid among the identities nothing is copied
        val other = instance("w3", setOf("u_em"))
        CoreInstanceProvider.getRepositoryForInstance(context, other).storeUserAttributeUniqueId("x")
        UserIdentityHandler(other).onRemoteConfigUpdate(context)
        assertNull(CoreInstanceProvider.getRepositoryForInstance(context, other).getUserIdentity())
    }

    @Test
    fun inSessionAttributesFollowFirstOpenAndSession() {
        val sdk = instance("w4")
        val handler = MoEngageInSessionAttributesHandler(sdk)
        // A fresh instance on a first app open reports a NEW visit.
        assertEquals(VisitType.NEW, handler.getInSessionAttributes(context).visitType)
        StorageProvider.getCommonStorageHelper().storeIsFirstAppOpen(context, false)
        // Once the first open is recorded as done and a session starts from a push source, the
        // visit is RETURNING with that source.
        CoreInstanceProvider.getAnalyticsHandlerForInstance(context, sdk).onSessionStarted(UserSession("s", TrafficSource("push")))
        val attributes = handler.getInSessionAttributes(context)
        assertEquals(VisitType.RETURNING, attributes.visitType)
        assertEquals("push", attributes.source)
    }

    @Test
    fun logoutClearsInAppContextAndSdkNotifications() {
        val sdk = instance("w5")
        MoEInAppHelper.getInstance().setInAppContext(setOf("home"))
        // LOGOUT_STARTED empties the in-app context and marks the controller as logging out.
        InAppUserStateObserver(context, sdk).onStateChange(UserStateData(State.LOGOUT_STARTED))
        assertEquals(emptySet<String>(), MoEInAppHelper.getInstance().inAppContext)
        assertTrue(InAppInstanceProvider.getControllerForInstance(sdk).isLogoutInProgress)

        val manager = context.getSystemService(NotificationManager::class.java)!!
        // The SDK's channels are created first so that a notification on its default channel can
        // be posted.
        MoEPushHelper.getInstance().setUpNotificationChannels(context)
        manager.createNotificationChannel(NotificationChannel("default", "d", NotificationManager.IMPORTANCE_DEFAULT))
        manager.notify(1, Notification.Builder(context, MoEPushHelper.DEFAULT_CHANNEL_ID).build())
        manager.notify(2, Notification.Builder(context, "default").build())
        // An identity change leaves both notifications; logout removes the one on the SDK's
        // default channel and keeps id 2 on the app's default channel.
        RichNotificationUserStateObserver(context, sdk).onStateChange(UserStateData(State.USER_IDENTITY_SET))
        assertEquals(2, manager.activeNotifications.size)
        RichNotificationUserStateObserver(context, sdk).onStateChange(UserStateData(State.LOGOUT_STARTED))
        assertEquals(listOf(2), manager.activeNotifications.map { it.id })
    }

    @Test
    fun dataMapReadsByTypeAndCampaignPayloadIsBuilt() {
        // The block runs after the map is copied, so its put turns s from a into b.
        val data = buildDataMap(mapOf("n" to 1, "s" to "a")) { put("s", "b") }
        assertEquals("b", data.getString("s"))
        // A missing key returns the given default.
        assertEquals(7L, data.getLong("missing", 7L))
        // n holds an Int, and getLong casts rather than converts, so reading it as Long throws.
        try {
            data.getLong("n")
            throw AssertionError("read as Long")
        } catch (expected: ClassCastException) {
        }
        // Equality is by content, so a map built with the same final entries is equal.
        assertEquals(buildDataMap { putAll(mapOf("n" to 1, "s" to "b")) }, data)

        // The trigger meta becomes the event object (name, time, attributes), the default params
        // become query_params and the context set becomes contexts, while the empty JSON object
        // and the blank string add no key.
        val payload = PayloadBuilder().buildCampaignPayload(
            CampaignRequest(
                DefaultParams(mapOf("os" to "ANDROID")),
                TriggerRequestMeta("play", JSONObject().put("id", 3), "t0"),
                JsonObject(emptyMap()), " ", setOf("home"), CampaignContext(JSONObject().put("c", 1))
            )
        )
        assertEquals(
            """{"event":{"name":"play","time":"t0","attributes":{"id":3}},"query_params":{"os":"ANDROID"},"contexts":["home"],"campaign_context":{"c":1}}""",
            payload.toString()
        )
    }
}
