// Stand-in for MoEngage SDK's SdkInstance: one initialised workspace with its id, remote config, logger and task queue.
package com.moengage.core.internal.model

import com.moengage.core.internal.executor.TaskHandler
import com.moengage.core.internal.logger.Logger

class SdkInstance(val instanceMeta: InstanceMeta, var remoteConfig: RemoteConfig = RemoteConfig()) {
    val logger = Logger("MoEngage_${instanceMeta.instanceId}")
    val taskHandler = TaskHandler()
}

data class InstanceMeta(val instanceId: String)

data class RemoteConfig(
    val dataTrackingConfig: DataTrackingConfig = DataTrackingConfig(),
    val moduleStatus: ModuleStatus = ModuleStatus(),
    val rttConfig: RttConfig = RttConfig()
)

data class ModuleStatus(val isRttEnabled: Boolean = true)

/** Background sync of real-time-trigger campaigns: off unless the workspace turns it on; interval in milliseconds. */
data class RttConfig(val isBackgroundSyncEnabled: Boolean = false, val backgroundSyncInterval: Long = 15 * 60 * 1000L)

data class DataTrackingConfig(val identities: Set<String> = emptySet())
