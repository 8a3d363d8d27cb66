package com.moengage.core.internal.data.userattributes

import android.content.Context
import com.facebook.imagepipeline.nativecode.NativeSerializerHelper
import com.moengage.core.LogLevel
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.data.BACKEND_NAME_MAPPER
import com.moengage.core.internal.data.getDataType
import com.moengage.core.internal.data.reports.ReportSyncTriggerPoint
import com.moengage.core.internal.data.reports.ReportsManager
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.DataTypes
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.logging.LogData
import com.moengage.core.internal.notifier.Notifier
import fe.SerializerWrapper
import fe.StringSerializerProvider
import kotlinx.serialization.json.Json

@Suppress("NestedBlockDepth")
internal class UserIdentityHandler(private val sdkInstance: SdkInstance) {

    private val tag = "Core_UserIdentityHandler"

    /**
     * Checks if user attribute is identity or not
     *
     * @param attribute user attribute to be check for identity
     *
     * @return True if attribute is identity else false
     */
    fun isUserAttributeAnIdentity(attribute: Attribute): Boolean {
        // Only string-typed values can be identities, so a numeric or date attribute whose name is
        // configured as an identity still returns false.
        if (getDataType(attribute.value) != DataTypes.STRING) {
            return false
        }

        // The configured identities are backend names. A mapped name is translated first, and an
        // unmapped name is looked up as is.
        val backendName = BACKEND_NAME_MAPPER[attribute.name] ?: attribute.name
        return sdkInstance.remoteConfig.dataTrackingConfig.identities.contains(backendName)
    }

    /**
     * Identifies the user with provided identifiers
     *
     * @param context current android context
     *
     * @param identity map of identifiers, [Map]<[String], [String]>
     */
    fun identifyUser(context: Context, identity: Map<String, String>) {
        sdkInstance.logger.log(
            LogLevel.DEBUG,
            null,
            {
                listOf(
                    LogData(
                        "identifiers",
                        Json.encodeToJsonElement(
                            SerializerWrapper(StringSerializerProvider.instance),
                            identity
                        )
                    )
                )
            },
            { "$tag identifyUser() : Identifying user with identifiers: " }
        )
        updateIdentity(context, identity)
    }

    fun onUserAttributeTracked(
        context: Context,
        attribute: Attribute,
        trackAttribute: () -> Unit = {}
    ) {
        sdkInstance.logger.log { "$tag onUserAttributeTracked() : $attribute" }
        val backendName = BACKEND_NAME_MAPPER[attribute.name] ?: attribute.name
        // The value is stored as its string form, since identities hold only strings.
        val attributeValue = attribute.value.toString()
        // The attribute is not tracked here. Tracking is deferred to trackAttribute so it runs
        // after the identity has been updated.
        updateIdentity(context, mapOf(backendName to attributeValue), trackAttribute)
    }

    /**
     * Handles the usecase when user is merged, we need to update the identitiers and batch all
     * the data with previous identitiers.
     *
     * @param context current android context
     *
     * @param currentUid Curent or previous unique identifier of user
     *
     * @param alias New unique identifier to be associated with the user
     */
    fun onAliasTracked(context: Context, currentUid: String, alias: String) {
        try {
            sdkInstance.logger.log {
                "$tag onAliasTracked() : Current UID: $currentUid, Alias: $alias"
            }

            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)

            // batch all previous data as user is changing
            ReportsManager.batchData(context, sdkInstance)
            // A missing identity is treated as empty, so the result holds at least "uid".
            val storedIdentifier = repository.getUserIdentity() ?: emptyMap()
            val updatedIdentifiers = mutableMapOf<String, String>().apply {
                putAll(storedIdentifier)
                put("uid", alias)
            }

            sdkInstance.logger.log {
                "$tag onAliasTracked() : Updated Identifiers: $updatedIdentifiers"
            }

            repository.storeUserIdentity(updatedIdentifiers)

            // The previous identity differs from the new one only in "uid". For example, stored
            // {email: x}, currentUid u1 and alias u2 store {email: x, uid: u2} as current and
            // {email: x, uid: u1} as previous.
            val previousIdentifier = mutableMapOf<String, String>().apply {
                putAll(storedIdentifier)
                put("uid", currentUid)
            }

            sdkInstance.logger.log {
                "$tag onAliasTracked() : Previous Identifiers: $previousIdentifier"
            }

            repository.storePreviousUserIdentity(previousIdentifier)

            // The alias also becomes the stored unique id, keeping it in step with the "uid"
            // identifier.
            repository.storeUserAttributeUniqueId(alias)

            ReportsManager.createBatchAndAsyncServerSync(
                context,
                sdkInstance,
                ReportSyncTriggerPoint.USER_IDENTIFIER_SET_OR_UPDATE,
                true
            )
        } catch (all: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, all) { "$tag onAliasTracked() : " }
        }
    }

    /**
     * Updates the user's identifier.
     *
     * 1. If no stored identifiers, batch existing data and set new identifiers.
     * 2. If new identifiers are set, batch existing data and associate new identifiers on the new
     *    batch.
     *
     * @param context An instance of current [Context]
     *@param incomingIdentity incoming identifiers to be associated with user or to be changed
     * value of an existing key
     *
     * @param trackAttribute call back to be invoked once identity is updated
     */
    internal fun updateIdentity(
        context: Context,
        incomingIdentity: Map<String, String>,
        trackAttribute: () -> Unit = {}
    ) {
        try {
            val identityToBeTracked = mutableMapOf<String, String>()
            incomingIdentity.forEach {
                // Entries with blank keys are dropped here. Blank values are dropped further down,
                // after the stored identity has been read.
                if (it.key.isNotBlank()) {
                    identityToBeTracked[it.key] = it.value
                }
            }
            sdkInstance.logger.log {
                "$tag updateIdentifier() : incoming identifiers: $incomingIdentity"
            }

            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            val storedIdentity = repository.getUserIdentity()

            sdkInstance.logger.log(
                LogLevel.DEBUG,
                null,
                {
                    listOf(
                        LogData(
                            "storedIdentifiers",
                            Json.encodeToJsonElement(
                                NativeSerializerHelper.nullable(
                                    SerializerWrapper(StringSerializerProvider.instance)
                                ),
                                storedIdentity
                            )
                        )
                    )
                },
                { "$tag updateIdentifier() : stored identifiers:" + storedIdentity }
            )

            val filteredIdentity = mutableMapOf<String, String>()
            identityToBeTracked.filter { it.value.isNotBlank() }.forEach {
                filteredIdentity[it.key] = it.value
            }

            // When every entry was blank, nothing is batched or stored, but the callback still
            // runs so the attribute is not lost.
            if (filteredIdentity.isEmpty()) {
                sdkInstance.logger.log { "$tag updateIdentifier() : No identifiers to update." }
                trackAttribute.invoke()
                return
            }

            // user identifier is being set for the first time
            if (storedIdentity == null) {
                sdkInstance.logger.log { "$tag updateIdentifier() : No identifiers set earlier." }
                // Data tracked before any identity existed is batched first, so it is not attached
                // to the identifiers stored next.
                ReportsManager.batchData(context, sdkInstance)
                repository.storeUserIdentity(filteredIdentity)
                // The unique id is mirrored only when the incoming map carries a "uid" key; other
                // identifiers leave it unchanged.
                val uniqueIdentifier = filteredIdentity["uid"]
                if (uniqueIdentifier != null) {
                    repository.storeUserAttributeUniqueId(uniqueIdentifier)
                }
                trackAttribute.invoke()
                Notifier.onUserIdentitySet(sdkInstance, filteredIdentity)
                ReportsManager.createBatchAndAsyncServerSync(
                    context,
                    sdkInstance,
                    ReportSyncTriggerPoint.USER_IDENTIFIER_SET_OR_UPDATE,
                    true
                )
                return
            }

            // The first incoming key whose value differs from the stored one triggers a single
            // merge of all incoming identifiers and then returns, so the rest of the loop never
            // runs. When every incoming value already matches storage, nothing is batched or
            // stored.
            filteredIdentity.forEach {
                if (storedIdentity[it.key] != it.value) {
                    if (storedIdentity != filteredIdentity) {
                        sdkInstance.logger.log {
                            "$tag updateIdentity() : Identity will batch existing data and update identity."
                        }

                        // Pending data is batched and the old identity is kept as previous before
                        // the new one is stored, so earlier data stays tied to the identifiers it
                        // was tracked under.
                        ReportsManager.batchData(context, sdkInstance)
                        repository.storePreviousUserIdentity(storedIdentity)

                        // note : a single identifier is not handled on one to one basis, meant if new
                        // identifier is added and an existing identifier holds a different value, it
                        // will make the update call to server, we shall not differentiate between add
                        // and update

                        val updatedIdentifier = mutableMapOf<String, String>().apply {
                            // Stored entries go in first so incoming values win on shared keys.
                            // For example, stored {uid: a, email: x} with incoming {uid: b} gives
                            // {uid: b, email: x}, and {uid: a, email: x} is kept as the previous
                            // identity.
                            putAll(storedIdentity)
                            putAll(filteredIdentity)
                        }

                        sdkInstance.logger.log(
                            LogLevel.DEBUG,
                            null,
                            {
                                listOf(
                                    LogData(
                                        "updatedIdentifiers",
                                        Json.encodeToJsonElement(
                                            SerializerWrapper(StringSerializerProvider.instance),
                                            updatedIdentifier
                                        )
                                    )
                                )
                            },
                            { "$tag updateIdentifier() : update identifiers:" + updatedIdentifier }
                        )

                        sdkInstance.logger.log {
                            "$tag updateIdentifier() : Merged identifiers: $updatedIdentifier"
                        }

                        repository.storeUserIdentity(updatedIdentifier)

                        val uniqueIdentifier = filteredIdentity["uid"]
                        if (uniqueIdentifier != null) {
                            repository.storeUserAttributeUniqueId(uniqueIdentifier)
                        }
                        // The callback runs only after the new identity is stored, so the tracked
                        // attribute falls on the new identity's side of the batch split.
                        trackAttribute.invoke()
                        Notifier.onUserIdentityUpdated(
                            sdkInstance,
                            updatedIdentifier,
                            storedIdentity
                        )
                        ReportsManager.createBatchAndAsyncServerSync(
                            context,
                            sdkInstance,
                            ReportSyncTriggerPoint.USER_IDENTIFIER_SET_OR_UPDATE,
                            true
                        )
                    }
                    return
                }
            }

            // all the identifiers are already set in the storage, nothing to update
            trackAttribute.invoke()
            sdkInstance.logger.log {
                "$tag updateIdentity() : All the set identities are already present, nothing to process"
            }
        } catch (all: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, all) { "$tag updateIdentifier() : " }
        }
    }

    /**
     * Copies USER_ATTRIBUTE_UNIQUE_ID to 'uid' identifier if remote config enables it
     */
    fun onRemoteConfigUpdate(context: Context) {
        try {
            sdkInstance.logger.log { "$tag onRemoteConfigUpdate() : " }
            // Nothing to do if there are no identifiers configured
            if (sdkInstance.remoteConfig.dataTrackingConfig.identities.isEmpty()) {
                sdkInstance.logger.log { "$tag onRemoteConfigUpdate() : No identifiers to update." }
                return
            }

            // Copying happens only when "uid" is a configured identity. Any other configured
            // identity does not trigger it.
            if (!sdkInstance.remoteConfig.dataTrackingConfig.identities.contains("uid")) {
                sdkInstance.logger.log {
                    "$tag onRemoteConfigUpdate() : uid is not an identifier, nothing to copy."
                }
                return
            }

            val repository =
                CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)

            val userAttributeUniqueId = repository.getUserAttributeUniqueId()
            // An empty unique id is never copied, so "uid" never holds an empty value from this
            // path.
            if (userAttributeUniqueId.isNullOrEmpty()) {
                sdkInstance.logger.log {
                    "$tag onRemoteConfigUpdate() : USER_ATTRIBUTE_UNIQUE_ID is null or blank, nothing to copy"
                }
                return
            }

            val storedIdentifiers = repository.getUserIdentity() ?: emptyMap()
            // An existing "uid" is never overwritten by the stored unique id, even if the two
            // differ.
            if (storedIdentifiers.containsKey("uid")) {
                sdkInstance.logger.log {
                    "$tag onRemoteConfigUpdate() : uid already present in stored identifiers, nothing to copy."
                }
                return
            }

            // This path only stores the merged identity. Unlike updateIdentity, it neither batches
            // data nor notifies listeners.
            val updatedIdentifier = mutableMapOf<String, String>().apply {
                putAll(storedIdentifiers)
                put("uid", userAttributeUniqueId)
            }
            repository.storeUserIdentity(updatedIdentifier)
        } catch (all: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, all) { "$tag onRemoteConfigUpdate() : " }
        }
    }
}
