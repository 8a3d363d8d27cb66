// Stand-in for MoEngage SDK's SdkInstanceManager: the initialised SDK instances by instance id.
package com.moengage.core.internal

import com.moengage.core.internal.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap

object SdkInstanceManager {
    private val instances = ConcurrentHashMap<String, SdkInstance>()

    fun addInstance(instance: SdkInstance) {
        instances[instance.instanceMeta.instanceId] = instance
    }

    fun getAllInstances(): Map<String, SdkInstance> = instances
}
