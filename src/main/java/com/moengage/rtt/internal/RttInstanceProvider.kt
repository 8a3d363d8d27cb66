/*
 * Keeps one RttController and one RttRepository per SDK instance, keyed by instance id, and
 * creates each lazily on first request. Both getters first read the map without locking. On a miss
 * they lock on the class and check again before building, so concurrent first callers end up with
 * the same object.
 */
package com.moengage.rtt.internal

import android.content.Context
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.rtt.internal.repository.RttCache
import com.moengage.rtt.internal.repository.RttRepository
import com.moengage.rtt.internal.repository.local.LocalRepositoryImpl
import com.moengage.rtt.internal.repository.remote.ApiManager
import com.moengage.rtt.internal.repository.remote.RemoteRepositoryImpl

object RttInstanceProvider {

    private val controllerCache = mutableMapOf<String, RttController>()

    private val repositoryCache = mutableMapOf<String, RttRepository>()

    fun getControllerForInstance(sdkInstance: SdkInstance): RttController {
        return controllerCache[sdkInstance.instanceMeta.instanceId]
            ?: synchronized(this::class.java) {
                controllerCache[sdkInstance.instanceMeta.instanceId] ?: RttController(sdkInstance).also {
                    controllerCache[sdkInstance.instanceMeta.instanceId] = it
                }
            }
    }

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): RttRepository {
        // Only the application context reaches the repository's dependencies, because the
        // repository stays cached in this object.
        val applicationContext = CoreUtils.getApplicationContext(context)

        return repositoryCache[sdkInstance.instanceMeta.instanceId]
            ?: synchronized(this::class.java) {
                // Combines a remote side, built on ApiManager with the instance's interceptor
                // handlers, with a local side on the instance's data accessor. Each instance also
                // gets its own fresh in-memory RttCache.
                repositoryCache[sdkInstance.instanceMeta.instanceId] ?: RttRepository(
                    remoteRepository = RemoteRepositoryImpl(
                        sdkInstance,
                        ApiManager(
                            sdkInstance,
                            CoreInternalHelper.getInterceptorRequestHandlers(applicationContext, sdkInstance)
                        )
                    ),
                    localRepository = LocalRepositoryImpl(
                        applicationContext,
                        CoreInternalHelper.getDataAccessor(applicationContext, sdkInstance),
                        sdkInstance,
                    ),
                    cache = RttCache(),
                    sdkInstance = sdkInstance
                ).also {
                    repositoryCache[sdkInstance.instanceMeta.instanceId] = it
                }
            }
    }
}
